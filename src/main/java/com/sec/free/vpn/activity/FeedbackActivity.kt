/*
 * Reads the feedback box when send is tapped. A text that is empty or only whitespace gets a toast
 * and nothing is sent.
 */
package com.sec.free.vpn.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.sec.free.vpn.R

/**
 * Hands the typed feedback to an email app; an empty text is refused.
 */
class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<Button>(R.id.feedback_send).setOnClickListener {
            val text = findViewById<EditText>(R.id.feedback_text).text.toString()
            if (text.isBlank()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            } else {
                // A SENDTO intent with a mailto URI to the feedback_email address. The app name
                // goes in as the subject and the typed text as the body.
                startActivity(
                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                        .putExtra(Intent.EXTRA_TEXT, text)
                )
            }
        }
    }
}
