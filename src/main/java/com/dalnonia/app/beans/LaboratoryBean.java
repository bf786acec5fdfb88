/*
 * Wraps the list of LaboratoryGamsItem entries under games.
 */
package com.dalnonia.app.beans;

import java.util.List;

public class LaboratoryBean {

    public List<LaboratoryGamsItem> games;
}
