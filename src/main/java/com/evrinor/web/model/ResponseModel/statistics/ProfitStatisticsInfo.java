/*
 * Carries the account count of the user's profit statistics as an int.
 */
package com.evrinor.web.model.ResponseModel.statistics;

import java.io.Serializable;

/**
 * Profit statistics of the user.
 */
public class ProfitStatisticsInfo implements Serializable {
    private int AccountCount;

    public int getAccountCount() {
        return AccountCount;
    }
}
