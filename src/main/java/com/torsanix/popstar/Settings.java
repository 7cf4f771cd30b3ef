/*
 * Holds player settings and a saved game in static fields, backed by libGDX preferences and a text
 * file on external storage. load and save move the high score and sound flag between fields and
 * preferences; addScore only raises the in-memory value until save runs. saveData and loadData
 * store and restore level, score, resume flag and the 10x10 board.
 */
package com.torsanix.popstar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Settings {
	public static boolean soundEnabled = true;
	

	public static int highscore = 0;
	
	public static final String file = ".allstar";
	
	public static final int BOARD_WIDTH = 10;
	
	public static final int BOARD_HEIGHT = 10;
	
	/**
	 * The restore map
	 */
	public static int[][] restoreMap;
	
	public static int restorelevel;
	
	public static int restorescore;

	private static final String prefName = "allstar";
	/**
	 * Created when Settings is first used, so Gdx.app must already be set by then.
	 */
	private static final Preferences pref = Gdx.app.getPreferences(prefName);
	
	public static boolean restoreexist = false;

	public static void load() {
		highscore = pref.getInteger("highscore", 0);
		soundEnabled = pref.getBoolean("soundEnabled", true);
		restoreexist = pref.getBoolean("restoreexist", false);
	}

	public static void save() {
		pref.putInteger("highscore", highscore);
		pref.putBoolean("soundEnabled", soundEnabled);
		// and call Flush() to safely store your values to disk
		pref.flush();
	}
	

	public static void addScore(int score) {
		// Keeps the larger value: with highscore 500, addScore(300) changes nothing and
		// addScore(800) sets 800.
		if (highscore < score) {
			highscore = score;
		}
	}
	
	/**
	 * The level, score and board are written only when exist is true; otherwise only the flag is
	 * stored.
	 */
	public static void saveData(int[][] map, int level,int score,boolean exist){
		pref.putBoolean("restoreexist", exist);
		if(exist){
			pref.putInteger("restorelevel", level);
			pref.putInteger("restorescore", score);
			pref.flush();
			// write(false) overwrites the file, so each save replaces the previous board.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(Gdx.files.external(file).write(false))); 
			try {
				for(int i=0;i<BOARD_WIDTH;i++){
					for (int j = 0; j < BOARD_HEIGHT; j++) {
						// Cells are written with no separator, so each value must be a single
						// digit for loadData to read the row back.
						out.write(String.valueOf(map[i][j]));
					}
					out.write("\n");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(out!=null){
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	public static void loadData(){
		restorelevel = pref.getInteger("restorelevel", 1);
		restorescore = pref.getInteger("restorescore", 0);
		restoreexist = pref.getBoolean("restoreexist", false);
		BufferedReader in = null;   
		try { 
			in = new BufferedReader(new InputStreamReader(Gdx.files.external(file).read()));
			// Allocated only after the file opens, so if opening fails restoreMap keeps its
			// previous value; the Throwable catch hides that and any short or missing row.
			restoreMap = new int[BOARD_WIDTH][BOARD_HEIGHT];
			for(int i=0;i<BOARD_WIDTH;i++){
				String data = in.readLine();
				for(int j=0;j<BOARD_HEIGHT;j++){
					// Subtracting 48, the code of '0', turns a digit character into its value: '7'
					// becomes 7.
					Settings.restoreMap[i][j] = data.charAt(j)-48;
					System.out.print(restoreMap[i][j]);
				}
				System.out.println();
			}
		} catch (Throwable e) { 
		}  finally { 
			if(null!=in){ 
				try { 
					in.close(); 
				} catch (IOException e) { 
				} 
			} 
		} 
	}
}
