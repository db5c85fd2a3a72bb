/*
 * Stand-in for afinal's FinalDb (afinal is served by no registry), with afinal's member names: a
 * small ORM over android.database.sqlite. A table is made from the bean's @Table, @Id and
 * @Property annotations when first used; an int id is INTEGER PRIMARY KEY AUTOINCREMENT
 * and left out of inserts, a String id is inserted. Where and order texts are the callers' own.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
	private static final String TAG = "FinalDb";
	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/** Opens (or creates) the database; a higher version than the stored one calls the listener. */
	public static FinalDb create(Context context, String name, boolean debug, int version, final DbUpdateListener listener) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// With no listener an upgrade leaves the tables as they are, whereas afinal's own
				// FinalDb drops every table in that case.
				if (listener != null) {
					listener.onUpgrade(new net.sqlcipher.database.SQLiteDatabase(db), oldVersion, newVersion);
				}
			}
		};
		return new FinalDb(helper.getWritableDatabase(), debug);
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			if (isAutoId(field)) {
				continue;
			}
			put(values, field, entity);
		}
		debugSql("INSERT INTO " + table(entity.getClass()) + " " + values);
		db.insertOrThrow(table(entity.getClass()), null, values);
	}

	/** by id: only non-null fields, primitives always */
	public void update(Object entity) {
		Field idField = idField(entity.getClass());
		Object id = get(idField, entity);
		if (id == null) {
			throw new IllegalStateException("update of " + entity.getClass().getName() + " without an id");
		}
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			if (field != idField && get(field, entity) != null) {
				put(values, field, entity);
			}
		}
		String where = column(idField) + "=?";
		debugSql("UPDATE " + table(entity.getClass()) + " SET " + values + " WHERE " + where + " " + id);
		db.update(table(entity.getClass()), values, where, new String[] { String.valueOf(id) });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		debugSql("DELETE FROM " + table(clazz) + " WHERE " + where);
		db.execSQL("DELETE FROM " + table(clazz) + " WHERE " + where);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + table(clazz));
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " ORDER BY " + orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + where);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + where + " ORDER BY " + orderBy);
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		debugSql(sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(column(field));
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private String table(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		String name = table != null ? table.name() : clazz.getName().replace('.', '_');
		if (created.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			String separator = "";
			for (Field field : columns(clazz)) {
				sql.append(separator).append(column(field)).append(' ').append(sqlType(field));
				separator = ", ";
			}
			debugSql(sql.append(')').toString());
			db.execSQL(sql.toString());
		}
		return name;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Property.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : columns(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		throw new IllegalStateException(clazz.getName() + " has no @Id");
	}

	private static String column(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null ? id.column() : field.getAnnotation(Property.class).column();
	}

	private static boolean isAutoId(Field field) {
		return field.isAnnotationPresent(Id.class) && (field.getType() == int.class || field.getType() == Integer.class);
	}

	private static String sqlType(Field field) {
		Class<?> type = field.getType();
		String sqlType = type == String.class ? "TEXT"
				: type == double.class || type == float.class || type == Double.class || type == Float.class ? "REAL"
						: "INTEGER";
		if (field.isAnnotationPresent(Id.class)) {
			sqlType += isAutoId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
		}
		return sqlType;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, Field field, Object entity) {
		Object value = get(field, entity);
		String key = column(field);
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(key, ((Date) value).getTime());
		} else {
			values.put(key, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		return cursor.getString(index);
	}

	private void debugSql(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/** Told when the stored database version is lower than the one opened. */
	public interface DbUpdateListener {
		void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
