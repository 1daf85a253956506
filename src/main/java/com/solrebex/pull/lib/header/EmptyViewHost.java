/*
 * Lets a list route setEmptyView elsewhere while keeping direct access.
 */
package com.solrebex.pull.lib.header;

import android.view.View;

public interface EmptyViewHost {
    public void setEmptyView(View emptyView);
    public void setEmptyViewDirect(View emptyView);
}
