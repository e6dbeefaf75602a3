/*
 * Empty base activity on AppCompatActivity that adds no behaviour of its own.
 */
package com.obnera.app.core;

import android.support.v7.app.AppCompatActivity;

public class STrackerActivity extends AppCompatActivity {

}
