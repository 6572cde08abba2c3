/* What the game keeps on the phone between runs, in the record store "pvsystem". */
package com.hz.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class GameStore {
	private static final String STORE_SYSTEM = "pvsystem";
	private static final int VERSION = 1;

	/** The setting used while no character is playing. */
	private static int gameSetting = 0;

	private GameStore() {
	}

	public static int getGameSetting() {
		return gameSetting;
	}

	public static void setGameSetting(int setting) {
		gameSetting = setting;
	}

	/** The playing character's setting becomes the game setting, and is kept. */
	public static void saveSetting() {
		if (GameWorld.myPlayer != null) {
			gameSetting = GameWorld.myPlayer.getSetting();
		}
		saveSystem();
	}

	/** Writes the system record. */
	public static void saveSystem() {
		RecordStore rs = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(VERSION);
			dos.writeInt(gameSetting);
			dos.writeBoolean(GameWorld.isSave);
			dos.writeUTF(GameWorld.isSave && GameWorld.tempUsername != null ? GameWorld.tempUsername : "");
			dos.writeUTF(GameWorld.isSave && GameWorld.tempPassword != null ? GameWorld.tempPassword : "");
			ServerInfo.saveRMS(dos);
			dos.flush();
			byte[] data = bos.toByteArray();
			rs = RecordStore.openRecordStore(STORE_SYSTEM, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			PvFix.error(e);
		} finally {
			close(rs);
		}
	}

	/** Reads the system record, if there is one, at start. */
	public static void loadSystem() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE_SYSTEM, false);
			if (rs.getNumRecords() <= 0) {
				return;
			}
			byte[] data = rs.getRecord(1);
			if (data == null) {
				return;
			}
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			if (dis.readInt() != VERSION) {
				return;
			}
			gameSetting = dis.readInt();
			GameWorld.isSave = dis.readBoolean();
			GameWorld.tempUsername = dis.readUTF();
			GameWorld.tempPassword = dis.readUTF();
			ServerInfo.loadRMS(dis);
		} catch (Exception e) {
			// No record yet (first run) or an unreadable one: the defaults stay.
			gameSetting = 0;
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			rs = null;
		}
	}
}
