/*
 * Finishes the hosting activity when the view is clicked, so a fragment's back button closes the
 * whole screen.
 */
package com.elnofen.hai360.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final BaseFragment fragment;

    BackClickListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
