/*
 * Holds an image file path together with a compact timestamp string, and orders such records by
 * that timestamp through Comparable so a list of them can be sorted chronologically. The month
 * field is not set by the constructor and stays null until setMonth is called.
 */
package com.zallatix.photoedit.Modelclass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NBGANMyObject implements Comparable<NBGANMyObject>{
    private String month;
    private String dateTime;
    private String filepaths;

    public NBGANMyObject(String dateTime, String filepath) {
        this.dateTime = dateTime;
        this.filepaths = filepath;
    }

    public String getMonth() {
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public String getFilepath() {
        return filepaths;
    }
    public void setFilepath(String filepath) {
        this.filepaths = filepath;
    }

    /**
     * A new formatter parses the stored string on every call, using a 14-digit pattern with no
     * separators (year, month, day, hour, minute, second). It gives null when parsing fails.
     */
    public Date getDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public int compareTo(NBGANMyObject o) {
        // Orders by the parsed Date, not by the raw string.
        return getDateTime().compareTo(o.getDateTime());
    }
}
