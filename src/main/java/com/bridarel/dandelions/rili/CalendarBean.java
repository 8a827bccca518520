package com.bridarel.dandelions.rili;

/**
 * One cell of the month grid: a date (moth is 1-based), whether it belongs to the month shown
 * (mothFlag 0; -1 the month before, 1 the month after) and whether the user signed in that day.
 */
public class CalendarBean {
    public int year;
    public int moth;
    public int day;
    public int mothFlag;
    public boolean qianDaoAlready;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
