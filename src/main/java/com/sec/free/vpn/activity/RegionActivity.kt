/*
 * Parses each R.array.regions entry into a Bundle, lists the names and returns the tapped Bundle
 * as the OK result. HomeViewModel uses entry 0 as its default region and reads the same three
 * keys.
 */
package com.sec.free.vpn.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.sec.free.vpn.R

/**
 * Lists the regions and returns the chosen one in the extras region_name, server_ip and country_code.
 */
class RegionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_region)
        val regions = regions(this)
        val list = findViewById<ListView>(R.id.region_list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, regions.map { it.getString("region_name") })
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtras(regions[position]))
            finish()
        }
    }

    companion object {
        /** Each entry of R.array.regions is "name|country code|server address". */
        fun regions(context: Context): List<Bundle> = context.resources.getStringArray(R.array.regions).map {
            // Destructuring needs at least three parts, or it throws IndexOutOfBoundsException,
            // and any part after the third is dropped. For example, "A|B|C" gives name A, code B
            // and server C.
            val (name, code, ip) = it.split("|")
            Bundle().apply {
                putString("region_name", name)
                putString("country_code", code)
                putString("server_ip", ip)
            }
        }
    }
}
