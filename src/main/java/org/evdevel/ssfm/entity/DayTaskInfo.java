/*
 * Holds one user's daily task values (id, user_id, book_number, day_integral) in public fields,
 * each also reachable through a plain getter and setter with no checks.
 */
package org.evdevel.ssfm.entity;

public class DayTaskInfo {
	public int id;
	public int user_id;
	public int book_number;
	public int day_integral;
	public int getBook_number() {
		return book_number;
	}
	public int getDay_integral() {
		return day_integral;
	}
	public int getId() {
		return id;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setBook_number(int book_number) {
		this.book_number = book_number;
	}
	public void setDay_integral(int day_integral) {
		this.day_integral = day_integral;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
