/*
 * Each constructor sets the Type and fills at most one of header or drive, leaving the other null.
 */
package com.belravel.nfl.mobile.gamestats.drive.list;

import com.belravel.nfl.mobile.gamestats.drive.data.Drive;
import com.belravel.nfl.mobile.gamestats.drive.data.Quarter;

/** A row of the drive list: a quarter's header, a drive, or the row saying there are no drives. */
public class DriveRow {
	public enum Type { HEADER, DRIVE, NO_DRIVES }

	public Type type;
	public String header;
	public Drive drive;

	public DriveRow(Quarter quarter) {
		type = Type.HEADER;
		header = quarter.name;
	}

	public DriveRow(Drive drive) {
		type = Type.DRIVE;
		this.drive = drive;
	}

	/**
	 * Used for a row that carries no data, such as NO_DRIVES.
	 */
	public DriveRow(Type type) {
		this.type = type;
	}
}
