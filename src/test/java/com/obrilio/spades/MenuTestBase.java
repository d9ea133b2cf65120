package com.obrilio.spades;

import android.view.View;
import android.widget.TextView;

/**
 * Shared by the menu tests: the text a view shows.
 */
public abstract class MenuTestBase extends AppTestBase {

    /**
     * A view that is not a TextView fails here with a ClassCastException.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
