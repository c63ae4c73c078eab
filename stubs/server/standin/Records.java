/*
 * Stand-in for the maker's servers, which can't be had: how the stand-in reads,
 * compares, merges and pages the records it holds, through their @Tag fields.
 */
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.Name;

class Records {

	private Records() {
	}

	/** The @Tag fields of a class and its superclasses. */
	static List<Field> fields(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (; c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Tag.class) && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	static Object get(Object record, String fieldName) {
		for (Field f : fields(record.getClass())) {
			if (f.getName().equals(fieldName)) {
				try {
					return f.get(record);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException(record.getClass().getSimpleName() + " has no field " + fieldName);
	}

	static String string(Object record, String fieldName) {
		Object value = get(record, fieldName);
		return value == null ? null : value.toString();
	}

	static <T> T set(T record, String fieldName, Object value) {
		for (Field f : fields(record.getClass())) {
			if (f.getName().equals(fieldName)) {
				try {
					f.set(record, value);
					return record;
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException(record.getClass().getSimpleName() + " has no field " + fieldName);
	}

	private static boolean isSet(Object value) {
		return value != null && !"".equals(value) && !Boolean.FALSE.equals(value)
				&& !(value instanceof Number && ((Number) value).doubleValue() == 0);
	}

	/** A value a search can compare: a string, number, flag, enum or name. */
	private static boolean isScalar(Object value) {
		return value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Enum<?>
				|| value instanceof Name;
	}

	/**
	 * Whether every field that the search record sets has the same value in the
	 * candidate (strings compared without case).
	 */
	static boolean matches(Object search, Object candidate) {
		if (search == null) {
			return true;
		}
		try {
			for (Field f : fields(search.getClass())) {
				Object wanted = f.get(search);
				if (isSet(wanted) && isScalar(wanted) && f.getDeclaringClass().isInstance(candidate)) {
					Object value = f.get(candidate);
					if (value == null || !wanted.toString().equalsIgnoreCase(value.toString())) {
						return false;
					}
				}
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies the fields that the source sets into the target (a record of the
	 * source's class or of a subclass).
	 */
	static <T> T merge(T target, Object source) {
		try {
			for (Field f : fields(source.getClass())) {
				Object value = f.get(source);
				if (isSet(value) && f.getDeclaringClass().isInstance(target)) {
					f.set(target, value);
				}
			}
			return target;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Records start to start + max (max 0: all that follow). */
	static <T> List<T> page(List<T> records, int start, int max) {
		int from = Math.min(Math.max(start, 0), records.size());
		int to = max <= 0 ? records.size() : (int) Math.min((long) from + max, records.size());
		return new ArrayList<T>(records.subList(from, to));
	}
}
