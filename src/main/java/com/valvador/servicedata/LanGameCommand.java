package com.valvador.servicedata;

/**
 * What a GameData message asks of the other player.
 */
public enum LanGameCommand {
	MOVE,
	REMATCH,
	QUIT_GAME
}
