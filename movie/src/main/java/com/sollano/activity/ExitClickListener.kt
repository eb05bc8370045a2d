/*
 * Ends the whole process at once through System.exit(0) when clicked.
 */
package com.sollano.activity

import android.view.View

object ExitClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        System.exit(0)
    }
}
