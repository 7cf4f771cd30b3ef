/*
 * Keeps a 10 by 10 grid of Star actors for a tile-matching game, filled at random or rebuilt from
 * Settings.restoreMap, and reports events through a WorldListener. A tap runs selectGroup, which
 * flood-fills same-type neighbours, marks them with state 1 and counts them in destroycount.
 * removeSelected then removes the marked stars, drops each column down and slides emptied columns
 * left. checkSame tells whether any adjacent same-type pair remains; calculateReward scores the
 * leftovers, clearLeftStars removes them one by one through animation callbacks, and getMap copies
 * the grid's types into the shared map array.
 */
package com.torsanix.popstar;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

public class World {
         
	/**
	 * Each cell is drawn 32 pixels square, so column m sits at x = m*32 and row n at y = n*32.
	 */
	public static final int BOARD_WIDTH = 10;
    public static final int BOARD_HEIGHT = 10;
   
    public final WorldListener listener;
    public final Random random;
    
  
    
    /**
     * Type codes per cell, 0 for empty, filled only by getMap.
     */
    public int[][] map;
    
    /**
     * The second dimension is 11, not 10, so the column shift in removeSelected can read stars[m][i+1]
     * at i = 9; row 10 is never filled and stays null.
     */
    public Star[][] stars = new Star[10][11];
    /**
     * Stars marked by the current selection; removeSelected hands it to the listener and then sets
     * it back to 0.
     */
    int destroycount = 0;
    
    /**
     * selectGroup lowers these only when a marked star's column or row is below the current value;
     * unselectStar resets both to 0.
     */
    int  min_x = 0;
    int  min_y = 0;
    
    /**
     * removeLeftStars gets a leftover star's type and its pixel centre; removeStars gets the
     * number of stars marked before they are removed.
     */
    public static interface WorldListener {
        public void match();
        public void select();
        public void removeLeftStars(int type,float x,float y);
        public void removeStars(int destroycount);
        public void win();
    }

    /**
     * resumeflag picks rebuilding from Settings.restoreMap over random generation.
     */
    public World(WorldListener listener,int level,boolean resumeflag) {
    	
        this.listener = listener;
        random = new Random();
        remaincount=0;
        
        map = new int[10][11];
               
        if(resumeflag){
        	 resumeLevel();
        }else{      
        	generateLevel(level);  
        } 
    }
    
    private void resumeLevel() {
        // Float counters are passed straight to Star and multiplied by 32 for pixel positions;
        // they are cast to int for indexing.
        for (float m = 0; m < BOARD_WIDTH; m++) {
            	for(float n = 0;n<BOARD_HEIGHT;n++){
            		Star startemp=null;
            		int i = Settings.restoreMap[(int) m][(int) n];
            		// Code 0 leaves the cell null as an empty cell; codes 1 to 5 pick the green,
            		// blue, yellow, purple or red texture.
            		if(i!=0){
            			switch(i){
                    		case 1:
                    			startemp = new Star(Resources.getInstance().green,m,n,i);
                    			break;
                    		case 2:
                    			startemp = new Star(Resources.getInstance().blue, m,n,i);
                    			break;
                    		case 3:
                    			startemp = new Star(Resources.getInstance().yellow, m,n,i);
                    			break;
                    		case 4:
                    			startemp = new Star(Resources.getInstance().Purple, m,n,i);
                    			break;
                    		case 5:
                    			startemp = new Star(Resources.getInstance().red, m,n,i);
                    			break;
                    		}
                    		
                    		startemp.setX(m*32);
                    		startemp.setY(n*32);
    				        startemp.setWidth(32);
    				        startemp.setHeight(32);
    				        // Scaling to 0.95 leaves a small gap between neighbouring 32-pixel
    				        // stars.
    				        startemp.setScale(0.95f);
            		stars[(int)m][(int)n] = startemp;
            		}
            	}
            }
    }
    
    

	private void generateLevel(int level) {
    	 
    int type = 1;
    for (float m = 0; m < BOARD_WIDTH; m++) {
        	for(float n = 0;n<BOARD_HEIGHT;n++){
        		Star startemp = null;
        		// nextInt(5)+1 yields 1 to 5, so one switch case always matches and startemp is
        		// never null below.
        		type = random.nextInt(5)+1;
        		switch(type){
        		case 1:
        			startemp = new Star(Resources.getInstance().green,m,n,type);
        			break;
        		case 2:
        			startemp = new Star(Resources.getInstance().blue, m,n,type);
        			break;
        		case 3:
        			startemp = new Star(Resources.getInstance().yellow, m,n,type);
        			break;
        		case 4:
        			startemp = new Star(Resources.getInstance().Purple, m,n,type);
        			break;
        		case 5:
        			startemp = new Star(Resources.getInstance().red, m,n,type);
        			break;
        		}
        		
        		startemp.setX(m*32);
        		startemp.setY(n*32);
				startemp.setWidth(32);
				startemp.setHeight(32);
				startemp.setScale(0.95f);    		
				stars[(int)m][(int)n] = startemp;
        	}
        }
    	    
    }
       
    /**
     * Runs in two passes: first each column drops its stars over the removed ones, then each empty
     * column is closed by shifting the columns to its right one step left.
     */
    public void removeSelected(){//根据stars数组  刷新
    	
    	listener.removeStars(destroycount);

    	for (int m = 0;m<BOARD_WIDTH;m++){
  		 columns:
  		 for (int n = 0;n<BOARD_HEIGHT;n++){
  			 int count =0;
  			 // A while rather than an if, because the star shifted down into row n may itself be
  			 // marked, so the same n is checked again; removing two stacked marked stars at n=4
  			 // loops twice there.
  			 while(stars[m][n]!=null&&stars[m][n].getState()==1){
  				stars[m][n].remove();
    			for (int i = n;i<BOARD_HEIGHT;i++){
    				stars[m][i] =  stars[m][i+1];
    				stars[m][i+1] = null;
    				if(stars[m][i] != null){
    					stars[m][i].my = i;
    					stars[m][i].addAction(Actions.sequence(Actions.moveBy(0f, -32f,0.65f, Interpolation.Elastic.bounceOut))); 
    				}
    			}
    			count++;
    			// The label sits on the row loop, so this ends the scan of column m only, after
    			// more than 11 shifts.
    			if (count > 11) break columns;
   			 }
  			if (n ==9) break;
  		 }
  			if (m ==9) break;
  	 }

    	
    for(int m = 0;m < BOARD_WIDTH;m++){
    		if(m ==9) break;
    	int count =0;
    					
    		// After the first pass a column is empty exactly when its bottom cell is null; if
    		// columns 3 and 4 are both empty, m = 3 shifts twice, and count stops the loop once
    		// only empty columns remain to its right.
    		while(stars[m][0] == null) {
	    		for (int i =m;i<9;i++){
	    			for(int j = 0;j<BOARD_HEIGHT;j++){ 
		    			stars[i][j] = stars[i+1][j];
		    			stars[i+1][j] = null;
		    			if(stars[i][j] != null){
		    				stars[i][j].mx = i;
		    				stars[i][j].addAction(Actions.sequence(Actions.moveBy(-32f, 0f,0.75f, Interpolation.Elastic.bounceOut)));
		    			}
	    			}
	    		}
	    		count++;
	    		if (count > 11) break;  
	    		
    		}
   	}
    	// Cleared last, after the listener already received the count at the start.
    	destroycount = 0;
    }
    
    
    /**
     * State 1 selects the _click texture of the star's type; a type outside 1 to 5 leaves the
     * drawable unchanged.
     */
    public void setDrawable(Star star){
    	switch(star.getType()){
    	case 1:
    		if(star.getState()==1){
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().green_click));
    		}else{
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().green));
    		}
			break;
    	case 2:
    		if(star.getState()==1){
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().blue_click));
    		}else{
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().blue));
    		}
			break;
    	case 3:
    		if(star.getState()==1){
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().yellow_click));
    		}else{
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().yellow));
    		}
			break;
    	case 4:
    		if(star.getState()==1){
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().Purple_click));
    		}else{
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().Purple));
    		}
			break;
    	case 5:
    		if(star.getState()==1){
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().red_click));
    		}else{
    			star.setDrawable(new TextureRegionDrawable(Resources.getInstance().red));
    		}
			break;
		
    	}
    	if(star.getState()==1){

    	// Up 10 pixels and back down in 0.1 s each, so the marked star ends where it started.
    	star.addAction(Actions.sequence(Actions.moveBy(0f, 10f,0.1f, Interpolation.Elastic.bounceOut),
    			Actions.moveBy(0f, -10f,0.1f, Interpolation.Elastic.bounceOut))); 
    	}
    }
    
   
    

	/**
	 * Clears every mark and restores the normal textures, cancelling a selection without removing
	 * anything.
	 */
	public void unselectStar(){
		 min_x = 0;
		 min_y = 0;
		 destroycount = 0;
		 for (int i = 0; i <BOARD_WIDTH ;i++){
			 for (int j = 0;j < BOARD_HEIGHT; j++){
				 if (stars[i][j] != null){
					 stars[i][j].setState(0);
					 setDrawable(stars[i][j]);
				 }					 
			 }
		 }
	}


    

	/**
	 * Flood fill over same-type orthogonal neighbours. Each newly marked star adds 1 to
	 * destroycount. The tapped star itself is marked only when a neighbour's recursion reaches
	 * back to it, so a lone star stays unmarked and the count stays 0.
	 */
	public void selectGroup(int i,int j){//选中	设置目标drawable  更新destroycount

    	if(i-1>=0&&stars[i-1][j]!=null&&stars[i][j]!=null&&stars[i-1][j].getType()==stars[i][j].getType()&&stars[i-1][j]!=null){
    		// The state check stops the recursion, since a star already marked is never entered
    		// twice; for two same-type stars side by side, tapping either marks both and leaves
    		// destroycount at 2.
    		if(stars[i-1][j].getState() != 1){
    			if (min_x > i-1) min_x=i-1;
    			if (min_y > j) min_y=j;
    			stars[i-1][j].setState(1);
    			setDrawable(stars[i-1][j]);
    			destroycount++;
    			selectGroup(i-1,j);
    		}
    	}
    	
     	if(j-1>=0&&stars[i][j-1]!=null&&stars[i][j]!=null&&stars[i][j-1].getType()==stars[i][j].getType()&&stars[i][j-1]!=null){
     		if(stars[i][j-1].getState() != 1){
     			if (min_x > i) min_x=i;
     			if (min_y > j-1) min_y=j-1;
     			stars[i][j-1].setState(1);
     			setDrawable(stars[i][j-1]);
     			destroycount++;
     			selectGroup(i,j-1);
     		}
    	}
       	
     	if(i+1<BOARD_WIDTH&&stars[i+1][j]!=null&&stars[i][j]!=null&&stars[i+1][j].getType()==stars[i][j].getType()&&stars[i+1][j]!=null){
     		if(stars[i+1][j].getState() != 1){
     			if (min_x > i+1) min_x=i+1;
     			if (min_y > j) min_y=j;
     			stars[i+1][j].setState(1);
     			setDrawable(stars[i+1][j]);
     			destroycount++;
     			selectGroup(i+1,j);
     		}
    	}
     	
     	if(j+1<BOARD_HEIGHT&&stars[i][j+1]!=null&&stars[i][j]!=null&&stars[i][j+1].getType()==stars[i][j].getType()&&stars[i][j+1]!=null){
     		if(stars[i][j+1].getState() != 1){
     			if (min_x > i) min_x=i;
     			if (min_y > j+1) min_y=j+1;
     			stars[i][j+1].setState(1);
     			setDrawable(stars[i][j+1]);
     			destroycount++;
     			selectGroup(i,j+1); 
      			}
    		}
     	// Runs at the end of every recursive call, so the listener hears select once per marked
     	// star plus once for the tap.
     	listener.select();
    }

    
	public int getDestroycount() {
		return destroycount;
	}

	public void setDestroycount(int count) {
		this.destroycount = count;
	}

	/**
	 * Returns at the first cell with a same-type neighbour; false means no group of two or more is
	 * left.
	 */
	public boolean checkSame() {
		for(int i = 0;i<BOARD_WIDTH;i++){
			for(int j = 0;j<BOARD_HEIGHT;j++){
					if(checkSameByCoordinate(i,j)){
						return true;
					}			
			}						
		}
		return false;
	}
	
	/**
	 * True when (i, j) holds a star and at least one orthogonal neighbour inside the board holds a
	 * star of the same type.
	 */
	public boolean checkSameByCoordinate(int  i, int j) {
			boolean flag = false;
			if(i-1>=0&&stars[i-1][j]!=null&&stars[i][j]!=null&&stars[i-1][j].getType()==stars[i][j].getType()&&stars[i-1][j]!=null
					||
					j-1>=0&&stars[i][j-1]!=null&&stars[i][j]!=null&&stars[i][j-1].getType()==stars[i][j].getType()&&stars[i][j-1]!=null
			|| i+1<BOARD_WIDTH&&stars[i+1][j]!=null&&stars[i][j]!=null&&stars[i+1][j].getType()==stars[i][j].getType()&&stars[i+1][j]!=null
			|| j+1<BOARD_HEIGHT&&stars[i][j+1]!=null&&stars[i][j]!=null&&stars[i][j+1].getType()==stars[i][j].getType()&&stars[i][j+1]!=null){	
				flag = true;
			}
			return flag ;
	
			
		}
		
	public int  calculateReward(){
	int remainstar = 0;
	
		
    	for (int m = 0;m<BOARD_WIDTH;m++){  			
    		for (int n = 0;n<BOARD_HEIGHT;n++){    			
    			if(stars[m][n]!=null){
    				remainstar ++;
    			}  			
    			}
    		} 
    	// With r stars left below 10 the bonus is 2000 - 20*r*r: r = 0 gives 2000, r = 3 gives
    	// 1820 and r = 9 gives 380.
    	if(remainstar >= 10){
    		return 0;
    	}else{
    	return 2000 - remainstar*20*remainstar;
    	}
    
	}
		
	

	
	
	/**
	 * Stars already scheduled by clearLeftStars; set to 0 only in the constructor.
	 */
	int remaincount=0;
	/**
	 * Walks row j from column i to 9, then row j-1 from column 0, down to cell (9, 0); called with
	 * (0, 9) it visits every cell top row first. Each star continues the walk from its fade-out
	 * callback, so removals follow one another in time, while empty cells are skipped at once.
	 */
	public void clearLeftStars(final int i, final int j) {
		
		

			if(i<0||i>=BOARD_WIDTH||j<0||j>=BOARD_HEIGHT){
				return;
			}else{       		  			
				if(stars[i][j]!=null){ 
					
					// The first nine stars fade in 0.35 s with the broken sound; any later star
					// fades in 0.01 s with no sound.
					if(remaincount>8){ 
						final int type = stars[i][j].getType();
						stars[i][j].addAction(Actions.sequence(Actions.fadeOut(0.01f), Actions.run(new Runnable() {
							@Override
							public void run() {
								if(i<9){
									listener.removeLeftStars(type,i*32+16,j*32+16);
									clearLeftStars(i+1,j);
								}
								else if(i==9&&j>=0){
									listener.removeLeftStars(type,i*32+16,j*32+16);
									clearLeftStars(0,j-1);
								}
							}
						}))
					);
					}else{
					final int type = stars[i][j].getType();
					stars[i][j].addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
						@Override
						public void run() {
							if(i<9){
								if(Settings.soundEnabled){
                					Resources.getInstance().broken.play();
                				}
								listener.removeLeftStars(type,i*32+16,j*32+16);
								clearLeftStars(i+1,j);
							}
							else if(i==9&&j>=0){
								if(Settings.soundEnabled){
                					Resources.getInstance().broken.play();
                				}
								listener.removeLeftStars(type,i*32+16,j*32+16);
								clearLeftStars(0,j-1);
							}
						}
					}))
				);
					}
					// The cell is cleared as soon as the fade is scheduled, before its callback
					// runs.
					remaincount++;
					stars[i][j] = null;
				}else{
					// j > 0 here, so an empty cell at (9, 0) stops the walk.
					if(i<9){
						clearLeftStars(i+1,j);
					}else if(i==9&&j>0){
						clearLeftStars(0,j-1);
					}
				}
				// Fires when (9, 0) is processed; if it holds a star, win comes right after its
				// fade is scheduled and before that star's callback.
				if(i==9&&j==0){
					listener.win();
				}
			}     
		}
	

	/**
	 * Returns the same map array on every call, so a caller's reference is overwritten by later
	 * calls; index 10 of each column is never written and stays 0.
	 */
	public int[][] getMap() {
        
        for(int  i = 0;i<BOARD_WIDTH;i++){   		
    		for(int j = 0;j<BOARD_HEIGHT;j++){
    			if(stars[i][j]!=null){
    				 map[i][j] = stars[i][j].getType();
    			}else{
    				map[i][j] = 0;
    			}
    		}
    	}
        
		return map;
	}

   
}
