/*
 * An open AppCompatActivity with no members of its own.
 */
package com.sec.free.vpn.activity

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
