/*
 * Copies an object's own non-static fields to and from a Parcel by reflection. parseGetClassField
 * writes each field, reading it through the getter ColumnUtils finds or directly.
 * parseSetClassField reads the values back in field order, through the setter ColumnUtils finds or
 * by direct assignment. Because a Parcel is read by position, both passes depend on
 * getDeclaredFields giving the same order and the same handled types; fields of any type outside
 * the fixed list are neither written nor read. Data from the optional callbacks comes after the
 * reflected fields on both sides.
 */
package com.ralvarex.util;

import android.os.Parcel;

import com.ralvarex.db.table.ColumnUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class ParcelableUtil<T> {
		    
	  public  static interface ReadOtherField<T> {
		   public void read(T t,Parcel in);
	   }
	 
	  public static interface WirteOtherField<T> {
		   public void wirte(Parcel out);
	   }
	
		  
	/**
	 * A null Float or Byte field value throws NullPointerException on unboxing, which propagates
	 * out and leaves the parcel partly written.
	 */
	public  void parseGetClassField(T t,Parcel in,WirteOtherField wirteOtherField) throws Exception{
		
		    Class<?> c = t.getClass();
		  
		    Field[] fields=c.getDeclaredFields();
		    
		    if(fields==null)
		    	return;
		    
		    for (Field f : fields) {
		    	
		    	boolean isStatic=Modifier.isStatic(f.getModifiers());
		    	if(isStatic)
		    		continue;
		    	
		    	parseGetFieldType(t,c,f,in);
		    }
		    
		    if(wirteOtherField!=null)
		       wirteOtherField.wirte(in);
    }
	
	public void parseSetClassField(T t,Parcel in,ReadOtherField readOtherField) {
		
		Class<?> c = t.getClass();
		
		Field[] fields=c.getDeclaredFields();
		 
		if(fields==null)
			return;
		
		for (Field f : fields) {
		    	
			 boolean isStatic=Modifier.isStatic(f.getModifiers());
			 if(isStatic)
			   continue;
			// A field whose read or set fails is printed and skipped, and the loop goes on with
			// the next field.
			try {
				 parseSetFieldType(t,c,f,in);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
		
		if(readOtherField!=null)
		   readOtherField.read(t,in);
	}
	
	
	private void parseGetFieldType(T t,Class<?> c,Field field,Parcel in) throws Exception{
		
		Type type=field.getGenericType();
		
		Object val=null;
		
		Method method = ColumnUtils.getColumnGetMethod(c, field);
		if(method==null){
			field.setAccessible(true);
			val=field.get(t);
		} else {
			val=getMethodValue(t,ColumnUtils.getColumnGetMethod(c, field));
		}
		
		// Types are matched exactly: primitive int, double and long, but boxed Float and Byte, so
		// a primitive float or byte field, or an Integer field, falls through and is skipped.
		if(type.equals(int.class)){
			in.writeInt((Integer)val);
		}else if(type.equals(double.class)){
			in.writeDouble((Double)val);
		} else if(type.equals(long.class)){
			in.writeLong((Long)val);
		} else if(type.equals(Float.class)){
			in.writeFloat((Float)val);
		} else if(type.equals(String.class)){
			in.writeString((String)val);
		} else if(type.equals(Object[].class)){
			in.writeArray((Object[])val);
		} else if(type.equals(Byte.class)){
			in.writeByte((Byte)val);
		}else if(type.equals(double[].class)){
			in.writeDoubleArray((double[])val);
		}
	}
	
	private void parseSetFieldType(T t,Class<?> c,Field field,Parcel in) throws Exception{
		
		Type type=field.getGenericType();
		
		Method setMethod = ColumnUtils.getColumnSetMethod(c, field);
		
		if(setMethod!=null){
			if(type.equals(int.class)){
				setMethod.invoke(t, in.readInt());
			}else if(type.equals(double.class)){
				setMethod.invoke(t, in.readDouble());
			} else if(type.equals(long.class)){
				setMethod.invoke(t, in.readLong());
			} else if(type.equals(Float.class)){
				setMethod.invoke(t, in.readFloat());
			} else if(type.equals(String.class)){
				setMethod.invoke(t, in.readString());
			} else if(type.equals(Object[].class)){
				// Object[] contents are read with the class loader of the object's class.
				setMethod.invoke(t, in.readArray(c.getClassLoader()));
			} else if(type.equals(Byte.class)){
				setMethod.invoke(t, in.readByte());
			}else if(type.equals(double[].class)){
				// createDoubleArray reads the length that writeDoubleArray wrote first and
				// allocates a new array of that size.
				double[] val=in.createDoubleArray();
				setMethod.invoke(t, val);
			}
		} else {
				
			if(type.equals(int.class)){
				field.setInt(t, in.readInt());
			}else if(type.equals(double.class)){
				field.setDouble(t, in.readDouble());
			} else if(type.equals(long.class)){
				field.setLong(t, in.readLong());
			} else if(type.equals(Float.class)){
				field.set(t, in.readFloat());
			} else if(type.equals(String.class)){
				field.set(t,  in.readString());
			} else if(type.equals(Object[].class)){
				field.set(t,  in.readArray(c.getClassLoader()));
			} else if(type.equals(Byte.class)){
			    	field.set(t,  in.readByte());
			} else if(type.equals(double[].class)){
				double[] val=in.createDoubleArray();
				field.set(t, val);
			}
		}
		
	}
	
	
	private Object getMethodValue(T object,Method method){
		
		if(method!=null){
			try {
				return method.invoke(object);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return null;
		
	}

}
