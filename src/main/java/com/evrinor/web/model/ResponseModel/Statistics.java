package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * The shop's profit figures, as text the server formats.
 */
public class Statistics implements Serializable {
    private String TodayProfit;
    private String TotalProfit;

    public String getTodayProfit() {
        return TodayProfit;
    }

    public String getTotalProfit() {
        return TotalProfit;
    }
}
