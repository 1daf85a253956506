/*
 * Keeps a SQLite table of areas, each row holding an id, a parent id, a name and a sort value. On
 * first creation the table is made and filled by running each line of the "area_sql" asset as one
 * SQL statement. loadAreaTree reads the rows back as a tree: top-level areas with parent_id 0,
 * their children through loadChildAreas, and grandchildren through loadChildAreasFlat, which goes
 * no deeper. Each load method opens its own readable database and closes it before returning.
 */
package com.elnofen.hai360.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldalia.hai360.bean.AreaBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AreaDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper uses this name and version to decide whether the file is new, which calls
	 * onCreate, or older than this version, which calls onUpgrade.
	 */
	private static final String databaseName = "Hai360.db";
	private static final int databaseVersion = 1;

	/**
	 * Column names used when building the table and looking up cursor indexes; the queries write
	 * the table name as a literal.
	 */
	static class AreaTableColumns {
		public static final String tableName = "self_areas";
		public static final String areaIdColumn = "area_id";
		public static final String parentIdColumn = "parent_id";
		public static final String areaNameColumn = "area_name";
		public static final String sortColumn = "sort";
	}

	public AreaDatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The returned root is a blank AreaBean whose only content is its list of top-level areas.
	 */
	public AreaBean loadAreaTree() {
		AreaBean root = new AreaBean();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db
				.rawQuery("select * from self_areas where parent_id = 0", null);
		// moveToFirst returns false on an empty result, so the loop is skipped and the root comes
		// back with no children.
		boolean hasNext = cursor.moveToFirst();
		// getColumnIndexOrThrow throws IllegalArgumentException if the column is absent from the
		// result.
		int areaIdIndex = cursor
				.getColumnIndexOrThrow(AreaTableColumns.areaIdColumn);
		int areaNameIndex = cursor
				.getColumnIndexOrThrow(AreaTableColumns.areaNameColumn);
		while (hasNext) {
			AreaBean area = new AreaBean();
			area.areaId = cursor.getInt(areaIdIndex);
			area.name = cursor.getString(areaNameIndex);
			area.childAreas.addAll(loadChildAreas(area.areaId));
			root.childAreas.add(area);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return root;
	}

	/**
	 * Builds two levels below parentId. For example, if area 11 has parent 1 and area 111 has
	 * parent 11, then loadChildAreas(1) returns [11 → [111]], and 111 gets no children of its own.
	 */
	public ArrayList<AreaBean> loadChildAreas(int parentId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from self_areas where parent_id = " + parentId, null);
		boolean hasNext = cursor.moveToFirst();
		int areaIdIndex = cursor
				.getColumnIndexOrThrow(AreaTableColumns.areaIdColumn);
		int areaNameIndex = cursor
				.getColumnIndexOrThrow(AreaTableColumns.areaNameColumn);
		ArrayList<AreaBean> children = new ArrayList<AreaBean>();
		while (hasNext) {
			AreaBean area = new AreaBean();
			area.areaId = cursor.getInt(areaIdIndex);
			area.name = cursor.getString(areaNameIndex);
			area.childAreas.addAll(loadChildAreasFlat(area.areaId));
			children.add(area);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return children;
	}
	
	/**
	 * 读取下一级行政区，不再加载其子区
	 */
	public ArrayList<AreaBean> loadChildAreasFlat(int parentId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from self_areas where parent_id = " + parentId, null);
		boolean hasNext = cursor.moveToFirst();
		int areaIdIndex = cursor
				.getColumnIndexOrThrow(AreaTableColumns.areaIdColumn);
		int areaNameIndex = cursor
				.getColumnIndexOrThrow(AreaTableColumns.areaNameColumn);
		ArrayList<AreaBean> children = new ArrayList<AreaBean>();
		while (hasNext) {
			AreaBean area = new AreaBean();
			area.areaId = cursor.getInt(areaIdIndex);
			area.name = cursor.getString(areaNameIndex);
			children.add(area);
			hasNext = cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return children;
	}

	/**
	 * Reached only through onCreate, so the table is created and imported only when the database
	 * file is new.
	 */
	private void createTables(SQLiteDatabase db) {
		// 创建行政区数据表
		db.execSQL("create table self_areas ( "
				+ AreaTableColumns.areaIdColumn + " INTEGER, "
				+ AreaTableColumns.parentIdColumn + " INTEGER, "
				+ AreaTableColumns.areaNameColumn + " TEXT, "
				+ AreaTableColumns.sortColumn + " INTEGER)");
		// 导入数据
		importAreaSql(db);
	}

	/**
	 * Lines are run one at a time in file order, so each line must hold one complete statement.
	 */
	private void importAreaSql(SQLiteDatabase db) {
		ArrayList<String> sqlList = readAssetLines("area_sql");
		for (int i = 0, count = sqlList.size(); i < count; i++) {
			db.execSQL(sqlList.get(i));
		}
	}

	private ArrayList<String> readAssetLines(String assetFileName) {
		try {
			ArrayList<String> lines = new ArrayList<String>();
			// The asset is opened through the App singleton's resources, not through the Context
			// passed to the constructor.
			AssetManager am = App.getInstance().getResources().getAssets();
			InputStream is = am.open(assetFileName);
			BufferedReader bf = new BufferedReader(new InputStreamReader(is));
			// readLine drops the line terminator and returns null at end of stream, which ends the
			// loop.
			for (String line = bf.readLine(); line != null; line = bf
					.readLine()) {
				lines.add(line);
			}
			is.close();
			return lines;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
