/*
 * One button asks PurchaseManager to buy VIP. The text view then shows purchase_done if billing
 * reports the purchase paid, otherwise purchase_unpaid.
 */
package com.sec.free.vpn.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sec.free.vpn.R
import com.sec.free.vpn.purchase.PurchaseManager

class PurchaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)
        findViewById<Button>(R.id.buy_button).setOnClickListener {
            findViewById<TextView>(R.id.text).setText(
                if (PurchaseManager.purchase(this)) R.string.purchase_done else R.string.purchase_unpaid
            )
        }
    }
}
