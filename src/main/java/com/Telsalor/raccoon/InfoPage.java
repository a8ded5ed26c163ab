/*
 * Privacy screen whose constructor layout, activity_info_page, becomes its whole content view.
 */
package com.Telsalor.raccoon;

import androidx.appcompat.app.AppCompatActivity;

/** The privacy screen. */
public class InfoPage extends AppCompatActivity {

    public InfoPage() {
        super(R.layout.activity_info_page);
    }
}
