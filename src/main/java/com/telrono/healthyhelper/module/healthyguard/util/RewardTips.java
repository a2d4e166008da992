/*
 * Turns hourly, weekly and monthly rates into three labels in that fixed order, using an empty
 * string for any rate of zero or below, and records how many slots were left empty.
 */
package com.telrono.healthyhelper.module.healthyguard.util;

import java.util.ArrayList;

/**
 * 收益标签工具类，根据每小时、每周、每月的收益构造三个收益标签{@link #buildRewardLabels(int, int, int)}，
 * 收益不大于0时以空字符串占位，并记录空标签个数{@link #getEmptyCount()}
 */
public class RewardTips {
	private static int emptyCount;

	public static int getEmptyCount() {
		return emptyCount;
	}

	public static ArrayList<String> buildRewardLabels(int hourRate,
			int weekRate, int monthRate) {
		ArrayList<String> labels = new ArrayList<>();
		// Reset on each call, so getEmptyCount reports only the most recent build.
		emptyCount = 0;

		if (hourRate > 0) {
			labels.add(String.valueOf(hourRate) + "币/小时");
		} else {
			labels.add("");
			++emptyCount;
		}

		if (weekRate > 0) {
			labels.add(String.valueOf(weekRate) + "币/周");
		} else {
			labels.add("");
			++emptyCount;
		}

		if (monthRate > 0) {
			labels.add(String.valueOf(monthRate) + "币/月");
		} else {
			labels.add("");
			++emptyCount;
		}

		return labels;
	}
}
