/*
 * Swaps which of two home page buttons is visible depending on the sign-in outcome. a() shows the
 * sign-in button, hides the online-play button and shows a long "Sign in failed." toast. b() does
 * the reverse swap and, when the shared game service holder's listener reports a received invite,
 * logs that invite's id under the page's log tag.
 */
package com.game.tictactoelan;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class HomePageSignInListener implements com.google.a.a.a.c {

    final HomePage homePage;
    HomePageSignInListener(HomePage homePage)
    {
        this.homePage=homePage;
    }
    @Override
    public void a() {
        homePage.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        homePage.findViewById(R.id.play_online_button).setVisibility(View.GONE);
        Toast.makeText(homePage.getApplicationContext(), "Sign in failed.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void b() {
        homePage.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        homePage.findViewById(R.id.play_online_button).setVisibility(View.VISIBLE);
        // if we got an invitation, log its id
        if (GameServiceHolder.getInstance().getListener().isInviteReceived())
        {

            Log.d(homePage.logTag,"Invite ID is: "+GameServiceHolder.getInstance().getListener().getInviteId());
        }
    }
}
