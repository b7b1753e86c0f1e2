package com.game.tictactoelan;

import android.os.AsyncTask;
import android.widget.Button;

/**
  * Computes the computer's move in the background and, after a short
  * pause, clicks the button of the chosen cell.
  */
class AiMoveTask extends AsyncTask<Void, Void, Integer>
{
    final GamePage page;

    AiMoveTask(GamePage page)
    { this.page = page; }

    protected Integer computeMove(Void... params)
    {
        // Runs on the worker thread and reads board from there.
        int move = page.computerPlayer.chooseMove(page.board);
        // Wait just a little bit before "making" the move
        try
        { Thread.sleep(800); }
        catch (InterruptedException e)
        { e.printStackTrace(); }
        return move;
    }

    protected void onMoveComputed(Integer move)
    {
        // Runs on the UI thread. performClick sends the move through the same click path a human
        // move uses.
        Button button = page.cells[move];
        button.performClick();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return computeMove(params);
    }

    @Override
    protected void onPostExecute(Integer move) {
        onMoveComputed(move);
    }
}
