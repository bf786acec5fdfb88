package com.dalnonia.app.beans;

import java.util.List;

/**
 * Reply holding one page of the user's own games: resultCode, message and data.games.
 * The paged list call returns it as the whole reply; the refresh call returns it inside a
 * CommonResult, so there data.data.games holds the list.
 */
public class PspDataBean {

    private int resultCode;
    private String message;
    /**
     * This is null when the reply has no data object, so check it before calling getGames.
     */
    private DataBean data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is null when the data object has no games key.
         */
        public List<PspGamesBean> games;

        public List<PspGamesBean> getGames() {
            return games;
        }
    }
}
