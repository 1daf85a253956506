/*
 * Gives subclasses a reflective toString that lists each field declared directly on the runtime
 * class, showing its short type name, quoted field name and value.
 */
package com.elnofen.hai360.bean;

import java.lang.reflect.Field;

public class FieldDumpBean {

    @Override
    public String toString() {
        Class<?> cl = getClass();
        Field[] declaredFields = getClass().getDeclaredFields();
        StringBuffer classDumpBuffer = new StringBuffer();
        String className = cl.getName();
        // Strips the package, so a class named a.b.StoreBean prints as Class<StoreBean>: {.
        // Inherited fields are not listed, but static fields such as serialVersionUID are.
        classDumpBuffer.append(" Class<" + className.substring(className.lastIndexOf(".") + 1) + ">: {");
        int length = declaredFields.length;
        StringBuffer fieldDumpBuffer = null;
        for (int i = 0; i < length; i++) {
            declaredFields[i].setAccessible(true);
            fieldDumpBuffer = new StringBuffer();
            String fieldType = declaredFields[i].getType().getName();
            fieldType = fieldType.substring(fieldType.lastIndexOf(".") + 1);
            String fieldName = declaredFields[i].getName();
            fieldDumpBuffer.append(fieldType + " : ");
            fieldDumpBuffer.append("\"" + fieldName + "\" = ");
            try {
                // setAccessible above lets private fields be read; if the read throws, the entry
                // keeps its type and name with no value.
                fieldDumpBuffer.append(declaredFields[i].get(this));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (i != length - 1) {
                fieldDumpBuffer.append(",");
            }
            classDumpBuffer.append(fieldDumpBuffer.toString());
        }
        classDumpBuffer.append("}");
        return classDumpBuffer.toString();
    }
}
