/*
 * Formats counts, elapsed times and price strings for display.
 */
package com.elnofen.hai360.utils;

import java.text.MessageFormat;

public class PriceFormatUtil {
	/**
	 * 格式化计数如40000=>4w+
	 */
	public static String formatCount(int count){
		// Comparisons are strict: 40000 gives "4w+", 10000 gives "10k+", 1500 gives "1k+", and
		// 1000 or less is printed unchanged.
		if(count> 10000){
			return count/10000 + "w+";
		}else if(count> 1000){
			return count/1000 + "k+";
		}else return count + "";
	}
	
	public static String formatTimeAgo(long t){
		// The argument is in seconds since the epoch; a current or future time leaves the result
		// empty.
		t= System.currentTimeMillis() - t*1000;  //毫秒
		
		String tt="";
		if(t > 0){
			int second = (int) (t/1000%60);
			int minute = (int) (t/1000/60%60);
			int hour = (int) (t/1000/60/60%24);
			int day = (int) (t/1000/60/60/24);
			
			// Months are 30-day blocks capped at 3, e.g. 45 days gives 1个月前, and 100 or 200 days
			// give 3个月前.
			int month = day/30;
			if(month>0){
				if(month>3){
					tt = "3个月前";
				}else{
					tt = month+"个月前";
				}
			}else{
				if(day>0){
					tt = MessageFormat.format("{0}天前", day);
				}else{
					
					if(hour>0){
						tt = MessageFormat.format("{0}小时前", hour);
					}else{
						
						if(minute>0){
							tt = MessageFormat.format("{0}分钟前", minute);
						}else{
							tt = MessageFormat.format("{0}秒前", second);
						}
						
					}
					
				}
				
			}
			
			
		}
		
		return tt;
	}
	
	/**
	 * Trims only when a dot appears after the first character: "12.50" becomes "12.5", "12.00"
	 * becomes "12", and "1200" is unchanged.
	 */
	public static String format(String price) {
		String temp = price;
		if (temp.indexOf(".") > 0) {
			temp = temp.replaceAll("0+?$", "");// 去掉后面无用的零
			temp = temp.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
		}
		return temp;
	}
}
