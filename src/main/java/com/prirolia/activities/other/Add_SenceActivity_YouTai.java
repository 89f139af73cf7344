package com.prirolia.activities.other;

/**
 * The add-scene screen of the com.youtai.smart package: the same screen as Add_SenceActivity.
 */
public class Add_SenceActivity_YouTai extends Add_SenceActivity {
}
