/*
 * Holds the current high-score query state, made of six filter values, an age in days, a paging
 * start and a page size, in one shared instance, and renders it as query strings.
 * getSharedInstance creates the instance and only then runs
 * ScoreAndFilterInfoHandler.parseScoreAndFilterInfo, once. setFilter reads the static
 * filtersValues row for its filter, so that row must be filled before it is called.
 */
package com.tapjoy.highScores;

import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.handlers.ScoreAndFilterInfoHandler;

public class TJCHighScoresFilter {
	public static final int MAX_FILTERS = 6;
	public final int MAX_RESULTS = 25;
	/**
	 * Static, so shared by every instance; the constructor resets each entry to "".
	 */
	public static String filterNames[] = new String[MAX_FILTERS];
	/**
	 * Rows start as null, and setFilter reads a row's length, so calling it before that row is set
	 * throws.
	 */
	public static String filtersValues[][] = new String[MAX_FILTERS][];
	public static int filterSize = 0;

	private static TJCHighScoresFilter sharedInstance = null;

	private String filter[] = new String[MAX_FILTERS];
	private int filterValueIndex[] = new int[MAX_FILTERS];
	private int daysOld = 0;
	private int start = 0;
	// The page size: the max sent with each request, and the step from one page to the next.
	public int rowsPerSet = MAX_RESULTS;
	
	private TJCHighScoresFilter() {
		for (int i = 0; i < MAX_FILTERS; i++) {
			this.filter[i] = "";
			// Construction also blanks the static filterNames, which is why getSharedInstance
			// builds the instance before parsing rather than after.
			filterNames[i] = "";
			this.filterValueIndex[i] = 0;
		}
	}
	
	public static TJCHighScoresFilter getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new TJCHighScoresFilter();
			
			// Runs only on the first call, right after the instance is created.
			ScoreAndFilterInfoHandler.parseScoreAndFilterInfo(TJCConfig.getTJCConfig().getContext());
		}
		
		return sharedInstance;
	}

	public String getShowHighScoreParameters() {
		// With default state this gives
		// "filter1=&filter2=&filter3=&filter4=&filter5=&filter6=&daysold=0&start=0&max=25"; values
		// are not URL-encoded.
		return "filter1=" + this.filter[0] + "&filter2=" + this.filter[1] + "&filter3=" + this.filter[2] + "&filter4=" +
		this.filter[3] + "&filter5=" + this.filter[4] + "&filter6=" + this.filter[5] + "&daysold=" + this.daysOld + 
		"&start=" + this.start + "&max=" + this.rowsPerSet;
	}
	
	public String getSubmitHighScoreParameters() {
		// The same six filters, with no age or paging fields.
		return "filter1=" + this.filter[0] + "&filter2=" + this.filter[1] + "&filter3=" + this.filter[2] + "&filter4=" +
		this.filter[3] + "&filter5=" + this.filter[4] + "&filter6=" + this.filter[5];
	}
	
	public String[] getFilters() {
		// Returns the live array, so writes through it change this instance's state.
		return this.filter;
	}
	
	public String getFilter(int filterNumber) {
		// Check bounds
		if (filterNumber < 0 || filterNumber >= MAX_FILTERS) {
			return null;
		}
		
		return this.filter[filterNumber];
	}
	
	public boolean setFilter(int filterNumber, String value) {
		// Check bounds
		if (filterNumber < 0 || filterNumber >= MAX_FILTERS) {
			return false;
		}

		this.filter[filterNumber] = value;
		
		// Also determine the index of this value for UI
		for (int i = 0; i < filtersValues[filterNumber].length; i++) {
			if (filtersValues[filterNumber][i].equals(value)) {
				this.filterValueIndex[filterNumber] = i;
			}
		}

		return true;
	}
	
	public int[] getFilterValueIndex() {
		return this.filterValueIndex;
	}
	
	public void setFilterValueIndex(int[] filterIndxes) {
		// Stores the given array itself rather than copying its values.
		this.filterValueIndex = filterIndxes;
	}
	
	public int getDaysOld() {
		return daysOld;
	}

	public void setDaysOld(int daysOld) {
		this.daysOld = daysOld;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getMax() {
		return rowsPerSet;
	}

	public void setMax(int max) {
		this.rowsPerSet = max;
	}
}
