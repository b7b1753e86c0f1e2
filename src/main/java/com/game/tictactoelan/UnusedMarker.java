/*
 * Declares an empty public class with no fields or methods.
 */
package com.game.tictactoelan;

public class UnusedMarker
{
}
