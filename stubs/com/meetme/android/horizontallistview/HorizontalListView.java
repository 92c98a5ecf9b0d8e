// Stand-in for the HorizontalListView widget: a framework Gallery already shows an
// adapter's items in one horizontal row, with AdapterView item click and long click.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
