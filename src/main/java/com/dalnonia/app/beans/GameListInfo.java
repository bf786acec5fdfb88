package com.dalnonia.app.beans;

/**
 * Payload of the game list call. The caller only waits for the reply and reads no field.
 */
public class GameListInfo {
}
