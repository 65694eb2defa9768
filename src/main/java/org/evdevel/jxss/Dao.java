/*
 * Maps rows of the zieckey.db database, opened through AssetsDatabaseManager, to entity objects.
 * The instance getObject runs a query, adapts its Cursor to the Rows interface and closes the
 * cursor afterwards. The static getObject does the mapping: it picks each row's class from its
 * type column, fills public fields through their setters using get for column conversion, and
 * collects the objects into a container chosen by FoundType.
 */
package org.evdevel.jxss;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import org.evdevel.ssfm.entity.GiftInfo;
import org.evdevel.ssfm.enums.FoundType;
import org.evdevel.ssfm.vo.Equipments;
import org.evdevel.ssfm.vo.Monster;
import org.evdevel.ssfm.vo.Monsters;
import org.evdevel.ssfm.vo.RoleInfo;
import org.evdevel.ssfm.vo.Roles;
import org.evdevel.ssfm.vo.Skill;
import org.evdevel.ssfm.vo.TaskInfo;
import org.evdevel.ssfm.vo.Tasks;
import org.evdevel.ssfm.vo.Weapon;

/**
 * 从zieckey.db数据库读取数据并封装为实体对象
 */
public class Dao {
	private SQLiteDatabase session;

	public Dao() {
		super();
		session = AssetsDatabaseManager.getManager().getDatabase("zieckey.db");
	}

	/**
	 * Reads one column as cls: int, long, float, double and short use the matching getter, and
	 * byte is read as int and narrowed (300 becomes 44). BigDecimal and both Date types are parsed
	 * from the column text, and byte arrays come from the blob. Other types give null, which
	 * getObject treats as skip this field.
	 */
	public Object get(Cursor cursor, int index, Class cls) {
		if (cls.equals(int.class) || cls.equals(Integer.class)) {
			return cursor.getInt(index);
		} else if (cls.equals(BigDecimal.class)) {

			return new BigDecimal(cursor.getString(index));
		} else if (cls.equals(String.class)) {
			return cursor.getString(index);
		} else if (cls.equals(Float.class) || cls.equals(float.class)) {
			return cursor.getFloat(index);
		} else if (cls.equals(Double.class) || cls.equals(double.class)) {
			return cursor.getDouble(index);
		} else if (cls.equals(Short.class) || cls.equals(short.class)) {
			return cursor.getShort(index);
		} else if (cls.equals(Byte[].class) || cls.equals(byte[].class)) {
			return cursor.getBlob(index);
		} else if (cls.equals(Long.class) || cls.equals(long.class)) {
			return cursor.getLong(index);
		} else if (cls.equals(byte.class) || cls.equals(Byte.class)) {
			return (byte) cursor.getInt(index);
		} else if (cls.equals(java.sql.Date.class)) {
			// Both date branches return the parsed date as the field's own Date type.
			return new java.sql.Date(java.sql.Date.parse(cursor.getString(index)));
		} else if (cls.equals(java.util.Date.class)) {
			return new java.util.Date(java.util.Date.parse(cursor.getString(index)));
		} else {
			return null;
		}
	}

	public Object getObject(String sql, FoundType type) {
		// Null or empty sql returns null without querying.
		if (sql == null || "".equals(sql)) {
			return null;
		}
		final Cursor cursor = session.rawQuery(sql, null);
		try {
			// The Rows adapter is usable only inside this call, because the finally closes the
			// cursor as soon as getObject returns.
			return getObject(new Rows() {
				public boolean next() {
					return cursor.moveToNext();
				}

				public int getColumnIndex(String name) {
					return cursor.getColumnIndex(name);
				}

				public Object get(int index, Class cls) {
					return Dao.this.get(cursor, index, cls);
				}
			}, type);
		} finally {
			cursor.close();
		}
	}

	/**
	 * A query's result read row by row: a Cursor here, a JDBC ResultSet on the desktop.
	 */
	public interface Rows {
		/**
		 * Moves to the next row; false after the last.
		 */
		boolean next();

		/**
		 * -1 when there is no such column.
		 */
		int getColumnIndex(String name);

		/**
		 * The column's value as cls, or null for a type not read.
		 */
		Object get(int index, Class cls);
	}

	/**
	 * Fills the container of type with one object per row: the row's type column picks the class,
	 * each other column fills the public field of its name through its setter.
	 */
	public static Object getObject(Rows rows, FoundType type) {
		// Stays null for a FoundType not listed, so the method then returns null even though each
		// row is still mapped.
		Object container = null;
		switch (type) {
		case EQUIPMENT:
			container = new Equipments<Weapon>();
			break;
		case MONSTER:
			container = new Monsters<Monster>();
			break;
		case TASKS:
			container = new Tasks<TaskInfo>();
			break;
		case ROLE:
			container = new Roles<RoleInfo>();
			break;
		default:
			break;
		}
		while (rows.next()) {
			Class cls = null;
			try {
				// Example: type 3 gives Weapon, 8 gives Skill and 17 gives GiftInfo; the container
				// is chosen separately, so a row's class need not match it.
				int typeCode = (Integer) rows.get(rows.getColumnIndex("type"), int.class);
				switch (typeCode) {
				case 10:
					cls = Monster.class;
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					cls = Weapon.class;
					break;
				case 7:
				case 8:
				case 9:
					cls = Skill.class;
					break;
				case 11:
				case 12:
					cls = TaskInfo.class;
					break;
				case 13:
				case 14:
				case 15:
				case 16:
					cls = RoleInfo.class;
					break;
				case 17:
				case 18:
					cls=GiftInfo.class;
					break;
				default:
					break;
				}
				Object item = cls.newInstance();

				// getFields lists public fields, inherited ones included; a field with no
				// same-named column, or whose type get does not read, is left as newInstance made
				// it.
				for (Field field : cls.getFields()) {
					String filedName = field.getName();
					int index = rows.getColumnIndex(filedName);
					if (index == -1) {
						continue;
					}
					Class fieldCls = field.getType(); // 得到字段承载的类型
					Object value = rows.get(index, fieldCls);
					if (value != null) {
						// Example: field level becomes setLevel, looked up with exactly the
						// field's type as its parameter.
						String methodName = "set"
								+ String.valueOf(filedName.charAt(0)).toUpperCase()
								+ filedName.substring(1);
						cls.getMethod(methodName, fieldCls).invoke(item, value);
					}
				}

				/*
				 * 将类装饰到输出的类型里面
				 */
				switch (type) {
				case EQUIPMENT:
					((Equipments) container).add(item);
					break;
				case MONSTER:
					((Monsters) container).add(item);
					break;
				case TASKS:
					((Tasks) container).add(item);
					break;
				case ROLE:
					((Roles) container).add(item);
					break;
				default:
					break;
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		return container;
	}

}
