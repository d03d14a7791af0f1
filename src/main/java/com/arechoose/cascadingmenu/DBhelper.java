package com.arechoose.cascadingmenu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.arechoose.model.Area;
import com.renren.money.lock.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The area table (provinces and their cities). It is built on first use from res/raw/area.txt,
 * whose lines are "code,name,parent code" with parent code "0" for a province.
 */
public class DBhelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "area.db";
	private static final String PROVINCE_PARENT = "0";

	private Context context;

	public DBhelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE area (code TEXT PRIMARY KEY, name TEXT NOT NULL, parent TEXT NOT NULL)");
		SQLiteStatement insert = db.compileStatement("INSERT INTO area (code, name, parent) VALUES (?, ?, ?)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.area), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split(",");
				insert.bindString(1, f[0]);
				insert.bindString(2, f[1]);
				insert.bindString(3, f[2]);
				insert.executeInsert();
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** All provinces; a province's totalName is its name. */
	public ArrayList<Area> getProvince() {
		return getChildren(PROVINCE_PARENT);
	}

	/** The cities of the province with this code; totalName is the city's own name. */
	public ArrayList<Area> getCity(String provincecode) {
		return getChildren(provincecode);
	}

	private ArrayList<Area> getChildren(String parent) {
		ArrayList<Area> list = new ArrayList<Area>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT code, name, parent FROM area WHERE parent = ? ORDER BY code", new String[]{parent});
		try {
			while (c.moveToNext()) {
				Area area = new Area();
				area.code = c.getString(0);
				area.name = c.getString(1);
				area.parent = c.getString(2);
				area.totalName = area.name;
				list.add(area);
			}
		} finally {
			c.close();
			close();
		}
		return list;
	}
}
