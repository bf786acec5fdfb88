package com.dalnonia.app.beans;

/**
 * true means no idle instance is free, so another order cannot open. false means a new order can
 * open.
 */
public class PlayGameExit {

    public boolean exist;//true没有空闲虚机，不能进行再开单，false则可以进行再开单
}
