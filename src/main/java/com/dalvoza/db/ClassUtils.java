/*
 * Reflection helper that reads one type argument from a class's direct generic superclass.
 */
package com.dalvoza.db;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {

	/**
	 * 通过反射, 获得指定类的父类的泛型参数的实际类型. 如BuyerServiceBean extends
	 * DaoSupport<Buyer>
	 * 
	 * @param clazz
	 *            clazz 需要反射的类,该类必须继承范型父类
	 * @param index
	 *            泛型参数所在索引,从0开始.
	 * @return 范型参数的实际类型, 如果没有实现ParameterizedType接口,即不支持泛型,直接返回Object.class
	 * @throws IndexOutOfBoundsException
	 *             如果泛型超出范围
	 */

	public static Class getSuperClassGenricType(Class clazz, int index)
			throws IndexOutOfBoundsException {

		Type genType = clazz.getGenericSuperclass();

		// Only the immediate superclass is inspected; a raw or non-generic parent gives
		// Object.class.
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}

		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

		// An out-of-range index also falls back to Object.class instead of throwing.
		if (index >= params.length || index < 0) {
			return Object.class;
		}
		// A type variable, or a parameterized argument such as List<String>, is not a Class, so it
		// also yields Object.class. For CommodityDao, index 0 gives Commodity and index 1 gives
		// Integer.
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}

		return (Class) params[index];
	}

	public static Class getSuperClassGenricType(Class clazz) {
		return getSuperClassGenricType(clazz, 0);
	}
}
