/*
 * Stand-in for the platform library's saved settings (the maker's library is not served anywhere):
 * string values by key, kept in one RMS record store, one record per key.
 */
package com.renderedideas.platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Storage
{
	private static RecordStore store;
	private static Hashtable values, records;

	public static synchronized String get(String key)
	{
		open();
		return (String) values.get(key);
	}

	public static synchronized void put(String key, String value)
	{
		open();
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] data = bytes.toByteArray();
			Integer id = (Integer) records.get(key);
			if (id == null)
				records.put(key, new Integer(store.addRecord(data, 0, data.length)));
			else
				store.setRecord(id.intValue(), data, 0, data.length);
			values.put(key, value);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.toString());
		}
		catch (RecordStoreException e)
		{
			throw new RuntimeException(e.toString());
		}
	}

	private static void open()
	{
		if (store != null)
			return;
		values = new Hashtable();
		records = new Hashtable();
		try
		{
			store = RecordStore.openRecordStore("settings", true);
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			while (e.hasNextElement())
			{
				int id = e.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				String key = in.readUTF();
				values.put(key, in.readUTF());
				records.put(key, new Integer(id));
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.toString());
		}
		catch (RecordStoreException e)
		{
			throw new RuntimeException(e.toString());
		}
	}
}
