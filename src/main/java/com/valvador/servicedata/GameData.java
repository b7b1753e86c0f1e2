/*
 * Gson maps the lowercase JSON keys onto these capitalized fields.
 */
package com.valvador.servicedata;

import com.google.gson.annotations.SerializedName;

public class GameData {
	@SerializedName("command")
	public LanGameCommand Command;
	
	@SerializedName("data")
	public String Data;
}
