/*
 * Runs one game of a two-colour token game on a 5×5 board, for two players sharing a device, for a
 * local player against an opponent on another device, or as a scripted tutorial. onTouchEvent and
 * processTouchEvent record touches, and update turns a press-then-drag into a one-cell step or a
 * two-cell jump over an opposing token. It tweens the token and, for a jump, flies the captured
 * token to a pile. boardMap and gotiRoomList are kept in step as the rules grid and the drawn
 * tokens, while a turn timer, pass buttons and turn glow switch as turns change. Online, outgoing
 * events are queued in bdList with flags, and incoming moves, turn changes and game overs arrive
 * through onOpponentTookTurn, changeTurn and doGameOver, which wait while a received move is still
 * animating.
 */
package com.peldedex.crossover.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.crossover.GL2GameSurfaceRenderer;
import com.peldedex.crossover.component.play.BackgroundStatic;
import com.peldedex.crossover.component.play.Board;
import com.peldedex.crossover.component.play.Goti;
import com.peldedex.crossover.component.play.GotiShadow;
import com.peldedex.crossover.component.play.HelpHand;
import com.peldedex.crossover.component.play.HelpMessage;
import com.peldedex.crossover.component.play.HelpStepPart;
import com.peldedex.crossover.component.play.HelpSturcture;
import com.peldedex.crossover.component.play.PassBudger;
import com.peldedex.crossover.component.play.PlayerIcon;
import com.peldedex.crossover.component.screen.InnockButton;
import com.peldedex.crossover.data.BroadcastData;
import com.peldedex.crossover.data.TextureSource;
import com.peldedex.crossover.utility.DecoratedCharacterView;
import com.peldedex.crossover.utility.InnockTimer;
import com.peldedex.crossover.utility.StaticGraphic;
import com.peldedex.crossover.utility.Tween;

import java.util.ArrayList;

/**
 * A screen whose update and draw are called once per frame, so most game state lives in fields: a
 * move spans many frames. A drag is read in one update, the token tweens over later frames, and
 * the landing code then rewrites both grids.
 */
public class PlayScreen extends Screen {
	
	private static final String TAG = "PlayScreen";
	
	private GL2GameSurfaceRenderer renderer;
	
	private BackgroundStatic bg;
	private Board board;
	
	private HelpSturcture helpSturcture;
	
	/**
	 * Side to move in same-device games, TURN_WHITE or TURN_BLACK. Online games use isMyTurn
	 * instead, and changeTurn never switches this value in that mode.
	 */
	private int turn = TURN_WHITE;
	
	public static final int TURN_TIME = 30;
	
	public static final int TURN_WHITE = 1;
	public static final int TURN_BLACK = 2;
	
	/**
	 * Cell values in boardMap; 0 is also what a new int array holds, so any cell createBoardMap
	 * leaves unset reads as empty.
	 */
	public static final int BOARD_MAP_NULL = 0;
	public static final int BOARD_MAP_WHITE = 1;
	public static final int BOARD_MAP_BLACK = 2;
	
	/**
	 * Values for myToken, the colour the local player controls in online games.
	 */
	public static final int TOKEN_TYPE_WHITE = 0;
	public static final int TOKEN_TYPE_BLACK = 1;	
	
	/**
	 * Drawn tokens indexed [row][column], covering the same cells as boardMap; a null slot is an
	 * empty cell. Both grids must be changed together or the move rules and the drawing disagree.
	 */
	private Goti[][] gotiRoomList;
	/**
	 * Rules grid read by the move code, holding BOARD_MAP_NULL, BOARD_MAP_WHITE or BOARD_MAP_BLACK
	 * per cell.
	 */
	private int [][] boardMap;
	
	private static final int ROWS = 5;
	private static final int COLUMNS = 5;
	/**
	 * Tokens per side, two full rows of five; a side whose removed list reaches this size has
	 * lost.
	 */
	private static final int ONE_SIDE_TOKENS = 10;
	
	/**
	 * Token being moved this turn. draw puts it last so it sits above the rest, and after a
	 * capture it stays set so only it may jump again.
	 */
	private Goti selectedGoti;
	private GotiShadow gotiShadow;
	
	/**
	 * Set when a one-cell step lands; update ignores further drags while it is true, so a step
	 * ends the moving part of the turn.
	 */
	private boolean singleStepMoved = false;
	/**
	 * Set when a jump lands; later drags may move only selectedGoti, and only by another jump.
	 */
	private boolean doubleStepMoved = false;
	
	/**
	 * Captured tokens of each colour in capture order; a list's size gives the next pile slot and
	 * decides the win.
	 */
	private ArrayList<Goti> removeGotiWhiteList = new ArrayList<Goti>();
	private ArrayList<Goti> removeGotiBlackList = new ArrayList<Goti>();
	
	/**
	 * Same-device games use one of these per side; online games use only passBudgerCommon, so the
	 * other two stay null in that mode.
	 */
	private PassBudger passBudgerBlack;
	private PassBudger passBudgerWhite;
	private PassBudger passBudgerCommon;
	
	private int cc,cr,tc,tr; //-- current column, current row, target column, target row
	
	/**
	 * Milliseconds for each token flight, both the board move and the trip to a pile.
	 */
	private static final int TOKEN_MOVE_TIME = 400;
	
	/**
	 * Touch points from processTouchEvent; update acts only once both are set, then clears both so
	 * each gesture is read once.
	 */
	private PointF actionDownPoint;
	private PointF actionUpPoint;
	
	/**
	 * Stream id returned by the sound manager for the looping tick; 0 means no tick is recorded.
	 */
	private int tikTikSound;
	
	/**
	 * Raised together on every game end; isWhiteWon holds the outcome for same-device games,
	 * isMeWon for online ones.
	 */
	public boolean justGameOverHappend = false;
	public boolean isGameOver = false;
	public boolean isWhiteWon;
	
	/**
	 * Gate on real touches: onTouchEvent forwards them only while this and enabled are both true.
	 * It is dropped while a drag is resolved and while a token flies, and restored when the mover
	 * may act again.
	 */
	private boolean playEnabled = false;
	
	private InnockTimer timer;
	private boolean isPaused = false;
	
	private PlayerIcon iconMe;
	private PlayerIcon iconOpponent;
	
	/**
	 * Makes alertTimerView act once per timer view; closing a view clears it, and resume uses it
	 * to restart the tick.
	 */
	private boolean alertTimerInvoked = false;
	
	/**
	 * Screen positions of the two timer displays, next to the local player's icon at the bottom
	 * and the opponent's at the top.
	 */
	private static final PointF ME_TIMER_POS = new PointF(70.0f, 890.0f);
	private static final PointF OPP_TIMER_POS = new PointF(470.0f, 70.0f);
	private DecoratedCharacterView meTimerView;
	private DecoratedCharacterView oppoentTimerView;
	
	//-- Help Mode Related data
	public boolean isHelpShowing = false;
	private HelpMessage helpMsg;
	private HelpHand helpHand;
	private Tween helpHandTween;
	private InnockTimer helpWaitTimer;
	/**
	 * True when the current HelpStepPart is done, which lets update start the next part; hand
	 * moves and waits keep it false until their tween or timer ends.
	 */
	private boolean isHelpStepFinished = true;
	
	private InnockButton helpNextButton;
	private InnockButton helpOkGotItButton;
		
	/**
	 * Set while a Next or OK button is shown; it holds the script still until that button is
	 * touched.
	 */
	private boolean isWaitingForButtonAction = false;
	public boolean isHelpShowingComplete = false;
	
	private StaticGraphic youWonMsg;
	private StaticGraphic youLostMsg;
	/**
	 * Non-null only while a token is in flight; pause and resume act on them, and resume keeps the
	 * turn timer paused until both are gone.
	 */
	private Tween boardGotiMoveTween;
	private Tween removedGotiMoveTween;
	/**
	 * The captured token while it flies to its pile; draw skips it in the pile loops and draws it
	 * last.
	 */
	private Goti removedGoti;
	
	//-- Online mode related data
	public ArrayList<BroadcastData> bdList = new ArrayList<BroadcastData>();
	/**
	 * Counts turns the local player has started online, including the first one when they move
	 * first.
	 */
	public int turnCounter = 0;
	/**
	 * Running mean in ms of time left on the local timer when the player ends a turn online, used
	 * by calculateScore. The first value is taken as is and later ones are averaged in, e.g. 20000
	 * then 10000 gives 15000.
	 */
	public long averageRemainingTime = 0;
	public boolean gotiMoved = false;
	public boolean turnChanged = false;
	public boolean isToBroadcastGameOver = false;
	public boolean timerUpdated = false;
	/**
	 * Online only: colour of the local player's tokens, which createBoardMap puts in the bottom
	 * two rows.
	 */
	private int myToken = TOKEN_TYPE_WHITE;
	private boolean isMeFirst = true; 
	private boolean isMyTurn = true;
	public boolean isOpponentQuit = false;
	public boolean isMeWon = false;
	/**
	 * True while a move received through onOpponentTookTurn animates; changeTurn and doGameOver
	 * then store themselves in the flags below and update replays them after landing.
	 */
	private boolean isTokenMoving = false;
	private boolean isToChangeTurnMessageCame = false;
	private boolean isToGameOverMessageCame = false;
	private boolean gameOverMessageIsMeWon = false;
	private boolean gameOverMessageIsOpponentQuit = false;
	
	/**
	 * Same-device or default game: white moves first, using the local timer and icon.
	 */
	public PlayScreen(GL2GameSurfaceRenderer renderer){
		this.renderer = renderer;
		init();			
	}
	
	/**
	 * Passing true builds the board from the HelpSturcture script instead of the starting layout;
	 * the field must be set before init, which reads it.
	 */
	public PlayScreen(GL2GameSurfaceRenderer renderer, boolean isHelpShowing){
		this.renderer = renderer;
		this.isHelpShowing = isHelpShowing;
		init();			
	}
	
	/**
	 * Online game: isMeFirst decides whether the local timer starts at once, and tokenType which
	 * colour sits at the bottom. The fields are set before init because init reads them.
	 */
	public PlayScreen(GL2GameSurfaceRenderer renderer, boolean isMeFirst, int tokenType){
		this.renderer = renderer;
		this.isMeFirst = isMeFirst;
		this.myToken = tokenType;
		this.isMyTurn = isMeFirst;
		init();			
	}
	
	/**
	 * Builds a first game in dependency order: the help script before createBoardMap, which reads
	 * it in tutorial mode, boardMap before createGoties, and tokens before showTurnFocus. Then it
	 * sets up pass buttons, icons and the timer of whoever moves first. Online, the opponent's
	 * timer is only displayed, since its values arrive through updateOpponentTimer.
	 */
	private void init(){
		Log.d(TAG, "init");
		
		bg = new BackgroundStatic(renderer);
        board = new Board(renderer,30.0f,240.0f);
        
        if(isHelpShowing){
        	helpSturcture = new HelpSturcture();
        }
        
        createBoardMap();
        
        gotiRoomList = new Goti[board.getAsideRoomCount()][board.getAsideRoomCount()];
        
        createGoties();
        
        if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
        	passBudgerBlack = new PassBudger(renderer,70.0f, 70.0f);
            
        	passBudgerWhite = new PassBudger(renderer,470.0f, 890.0f);
        }else{
        	passBudgerCommon = new PassBudger(renderer,470.0f, 890.0f);
        }
        
        showTurnFocus();
        
        
        // Online, the player who moves second starts with touches blocked until changeTurn hands
        // them the turn.
        if(isMyTurn || renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE)
        	playEnabled = true;     
        
        String playerName = renderer.playerName;
        // Online the local icon is labelled "You" rather than the stored player name.
        if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_DIFFERENT_DEVICE)
        	playerName = "You";
        
        iconMe = new PlayerIcon(renderer, 210.0f, 830.0f, 
        		renderer.textureSource.playerIcon, playerName, true);
        
        iconOpponent = new PlayerIcon(renderer, 210.0f, 10.0f, 
        		renderer.textureSource.opponentIcon, renderer.opponentName, false);
        
        if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
	        meTimerView = createTimerView(ME_TIMER_POS);
	        iconMe.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
	        startTimer();
        }else{
        	if(isMyTurn){
        		meTimerView = createTimerView(ME_TIMER_POS);
    	        iconMe.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
    	        startTimer();
    	        
    	        // The first online turn is counted here, since changeTurn does not run for it.
    	        turnCounter++;
        	}else{
        		oppoentTimerView = createTimerView(OPP_TIMER_POS);
        		iconOpponent.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
        	}
        }
        
        // The hand must exist before startHelpStepPart, which reads or moves it in the script's
        // first part.
        if(isHelpShowing){
        	helpHand = new HelpHand(renderer, 0, 0);
        	startHelpStepPart();
        }
        
        enabled = true;
	}
	
	/**
	 * Every timer display starts at "30" with the normal digit textures, matching the 30000 ms set
	 * by startTimer.
	 */
	private DecoratedCharacterView createTimerView(PointF position){
		return new DecoratedCharacterView(renderer, position.x, position.y, "30", "0123456789", 
        		renderer.textureSource.timerNormalSpriteTetures, 64, 64, 50, 64, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_CENTER);
	}
	
	/**
	 * Shows a non-negative count with at least two digits, e.g. 7 becomes "07" and 12 stays "12",
	 * and returns setValue's result. update only alerts or broadcasts when this returns true. A
	 * negative value is not shown and returns false.
	 */
	private boolean updateTimerView(DecoratedCharacterView timerView, final int value) {
		if(value >= 0){
			if(value >= 10)
				return timerView.setValue(value + "");
			else
				return timerView.setValue("0" + value);
		}
		
		return false;
	}
	
	/**
	 * Switches the view to the alert digit textures and starts the looping tick, at most once
	 * until alertTimerInvoked is cleared.
	 */
	private void alertTimerView(DecoratedCharacterView timerView){
		if(!alertTimerInvoked){
			Log.d(TAG, "alertTimerView");
			alertTimerInvoked = true;
			timerView.setTextureIds(renderer.textureSource.timerAlertSpriteTetures);
			playTimerSound();
		}
	}
	
	/**
	 * Destroys the local timer view and stops its tick if one is open, and always drops the icon
	 * glow; afterwards meTimerView is null, so draw skips it.
	 */
	private void closeMeTimerView(){
		if(meTimerView!=null){
			meTimerView.destroy();
			meTimerView = null;
			stopTimerSound();
			alertTimerInvoked = false;
		}
		
		iconMe.setGraphicType(PlayerIcon.GRAPHIC_TYPE_NORMAL);
	}
	
	private void closeOpponentTimerView(){
		if(oppoentTimerView!=null){
			oppoentTimerView.destroy();
			oppoentTimerView = null;		
			stopTimerSound();
			alertTimerInvoked = false;
		}
		
		iconOpponent.setGraphicType(PlayerIcon.GRAPHIC_TYPE_NORMAL);
	}
	
	/**
	 * Stores the stream id so stopTimerSound can stop this loop later.
	 */
	private void playTimerSound(){
		tikTikSound = renderer.soundManager.playSound(renderer.soundManager.tiktikSoundID, true, 1.0f);
	}
	
	/**
	 * Stops a stream only when one is recorded, then forgets it so a second call does nothing.
	 */
	private void stopTimerSound(){
		if(tikTikSound !=0 ){
	    	renderer.soundManager.stopSound(tikTikSound);
	    	tikTikSound = 0;
		}
	}
	
	private void playButtonSound(){
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
	}
	
	private void playTokenMoveSound(){
		renderer.soundManager.playSound(renderer.soundManager.tokenMoveSoundID, false, 0.55f);
	}
	
	private void playPassBudgerSound(){
		renderer.soundManager.playSound(renderer.soundManager.passBudgerSoundID, false, 1.0f);
	}
	
	/**
	 * Freezes the game: enabled blocks touches, both tweens and the turn timer stop, and the tick
	 * goes quiet. It is also used to halt play at game over and while a help button waits.
	 */
	public void pause(){
		isPaused = true;
		enabled = false;
		
		if(boardGotiMoveTween!=null)
			boardGotiMoveTween.pause();
		if(removedGotiMoveTween!=null)
			removedGotiMoveTween.pause();
		if(timer!=null){
			timer.pause();		
		}	
		stopTimerSound();
	}
	
	/**
	 * Undoes pause, but the turn timer stays paused while either tween exists, because that
	 * tween's landing code resumes it. The tick restarts only if the alert had already been
	 * reached.
	 */
	public void resume(){
		isPaused = false;
		enabled = true;
		
		if(boardGotiMoveTween!=null)
			boardGotiMoveTween.resume();
		if(removedGotiMoveTween!=null)
			removedGotiMoveTween.resume();
		if(timer!=null){			
			if(boardGotiMoveTween == null && removedGotiMoveTween == null)
				timer.resume();
		}
		
		if(alertTimerInvoked)
			playTimerSound();
	}
	
	/**
	 * Starts a new game on the same screen through reset.
	 */
	public void restart(){
		reset();
	}
	
	/**
	 * Clears all move state and rebuilds both grids and the tokens, then gives white the first
	 * move with a fresh local timer. The tutorial also uses it, and there createBoardMap loads the
	 * current step's board.
	 */
	private void reset(){
		this.isPaused = false;
		isGameOver = false;
		playEnabled = true;
		selectedGoti = null;
		// A token in flight, and a captured one on its way to a pile, are dropped with the board.
		boardGotiMoveTween = null;
		removedGotiMoveTween = null;
		removedGoti = null;
		gotiShadow = null;
		doubleStepMoved = false;
		singleStepMoved = false;
		
		passBudgerBlack.setEnabled(false);
        passBudgerWhite.setEnabled(false);
        
		
		// Removed lists are emptied so win counts and pile slots restart at zero.
		while(removeGotiBlackList.size()>0){
			removeGotiBlackList.remove(0);
		}
		while(removeGotiWhiteList.size()>0){
			removeGotiWhiteList.remove(0);
		}
		
		createBoardMap();
        
        gotiRoomList = new Goti[board.getAsideRoomCount()][board.getAsideRoomCount()];
        
        createGoties();
        
        closeMeTimerView();
    	closeOpponentTimerView();
        
    	meTimerView = createTimerView(ME_TIMER_POS);
    	iconMe.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
        startTimer();
        
        turn = TURN_WHITE;
        showTurnFocus();
        
        enabled = true;
	}
	
	/**
	 * In normal play, same-device games put black in the top rows and white below, while online
	 * games put the local player's colour at the bottom. In tutorial mode the grid is the current
	 * step's own array, assigned by reference, so moves write into that array.
	 */
	private void createBoardMap(){
		if(!isHelpShowing){
	        //-- The middle row stays empty, the rows above and below hold each side's tokens
	        
	        boardMap = new int[ROWS][COLUMNS];
	        
	        for(int j=0;j<boardMap.length;j++){
				if(j != boardMap.length/2){
					for(int d=0;d<boardMap.length;d++){
						if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
							if(j<boardMap.length/2)
		        				boardMap[j][d] = BOARD_MAP_BLACK;
		        			else
		        				boardMap[j][d] = BOARD_MAP_WHITE;
						}else{
							if(myToken == TOKEN_TYPE_WHITE){
								if(j<boardMap.length/2)
			        				boardMap[j][d] = BOARD_MAP_BLACK;
			        			else
			        				boardMap[j][d] = BOARD_MAP_WHITE;
							}else{
								if(j<boardMap.length/2)
			        				boardMap[j][d] = BOARD_MAP_WHITE;
			        			else
			        				boardMap[j][d] = BOARD_MAP_BLACK;
							}
						}						
					}
				}
			}
		}else{
			boardMap = helpSturcture.stepList[helpSturcture.stepIndex].boardMap;
		}
	}
	
	/**
	 * Makes one token per occupied cell at board.getX()+column*blockSize and
	 * board.getY()+row*blockSize, and stores null for empty cells.
	 */
	private void createGoties(){
		Goti g;
		for(int j=0;j<boardMap.length;j++){
			for(int d=0;d<boardMap.length;d++){
				if(boardMap[j][d] == BOARD_MAP_WHITE){
					g = new Goti(renderer, Goti.TYPE_WHITE, board.getX() + d*board.getBlockSize(), board.getY() + j*board.getBlockSize());
				}else if(boardMap[j][d] == BOARD_MAP_BLACK){
					g = new Goti(renderer, Goti.TYPE_BLACK, board.getX() + d*board.getBlockSize(), board.getY() + j*board.getBlockSize());
				}else{
					g = null;
				}
				
				gotiRoomList[j][d] = g;
			}
		}
	}
	
	/**
	 * Per-frame step in four stages: read a finished gesture into a move, advance the board tween
	 * and land it, fly a captured token to its pile and check for a win, then poll pass buttons
	 * and run the turn timer. All of this is skipped while paused, but the tutorial section at the
	 * end still runs so its buttons can be polled.
	 */
	public void update()
    {
		if(!isPaused){	
			int c = 0;
			int r;
	        for(r=0;r<gotiRoomList.length;r++){
	        	for(c=0;c<gotiRoomList[r].length;c++){
	        		if(gotiRoomList[r][c]!=null)
	        			gotiRoomList[r][c].update();
	        	}
	        }
	        
	        
	        // A gesture is read once both points exist. A drag longer than 20 units is a move
	        // attempt; anything shorter, e.g. (100,100) to (112,116) at exactly 20, only clears
	        // pressed flags.
	        if(actionUpPoint!=null && actionDownPoint!=null){
	        	
	        	float dragLength = PointF.length(actionUpPoint.x - actionDownPoint.x, 
	        			actionUpPoint.y - actionDownPoint.y);
	        	
	        	if(dragLength>20){
	        		// After a one-cell step the turn allows no further moves, so drags are ignored
	        		// until changeTurn clears the flag.
	        		if(!singleStepMoved){		        		
		        		// Touches and passing stop while the attempt is resolved; each branch
		        		// below turns them back on when the mover may still act.
		        		playEnabled = false;
		        		
		        		if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){	
		        			passBudgerWhite.setEnabled(false);
		        			passBudgerBlack.setEnabled(false);
		        		}else{
		        			passBudgerCommon.setEnabled(false);
		        		}
		        		
		        		boolean isAnyTokenSlided = false;
		        		// With no capture yet, the first token flagged isPressed by the down touch
		        		// is chosen, and both loops break so r and c keep its cell.
		        		if(!doubleStepMoved){
			        		for(r=0;r<gotiRoomList.length;r++){
			        			for(c=0;c<gotiRoomList[r].length;c++){
			        				if(gotiRoomList[r][c]!=null && gotiRoomList[r][c].isPressed){
			        					selectedGoti = gotiRoomList[r][c];
			        					selectedGoti.isPressed = false;
			        					isAnyTokenSlided = true;
			        					break;
			        				}
			        			}
			        			if(selectedGoti != null)
			        				break;
			        		}
		        		}else{
		        			// After a capture only selectedGoti may move; the labelled search
		        			// stops with r and c at its cell.
		        			if(selectedGoti.isPressed){
		        				selectedGoti.isPressed = false;
		        				isAnyTokenSlided = true;
		        				
		        				d_check:
			        			for(r=0;r<gotiRoomList.length;r++){
			        				for(c=0;c<gotiRoomList[r].length;c++){
			        					if(gotiRoomList[r][c] == selectedGoti){
			        						break d_check;
			        					}
			        				}
			        			}
		        			}
		        			Log.d(TAG, "double step move: r: " + r + "  c:" + c);
		        		}
		        		
		        		if(isAnyTokenSlided){
			        		// Drag direction in degrees from atan2, -180 to 180, with 0 along +x
			        		// and 90 along +y; +y matches a rising row index because rows sit at
			        		// board.getY()+row*blockSize. E.g. (100,100) to (160,100) gives 0, a
			        		// move toward column+1.
			        		float angle = (float)Math.atan2(actionUpPoint.y - actionDownPoint.y, actionUpPoint.x - actionDownPoint.x)*180/(float)Math.PI;
			        		Log.d(TAG,"angle: " + angle);
			        		
			        		cr = r;
			        		tr = r;
			        		cc = c;
			        		tc = c;
			        		
			        		//-- Check Can it go for 8 side or 4 side 
			        		if((cr%2 == 0 && cc%2 == 0) || (cr%2 != 0 && cc%2 != 0)){
			        			Log.d(TAG,"can go 8 side");
			        			if(angle > -22.5 && angle <= 22.5){									//RIGHT SIDE
			        				// Each direction first tries a step to an empty neighbour.
			        				// Failing that, the neighbour is occupied, so the != test
			        				// means it holds the other colour, and a jump to an empty cell
			        				// beyond it is taken. Bounds tests come first so no index
			        				// leaves the 5×5 grid.
			        				if(cc<boardMap.length-1 && boardMap[cr][cc+1] == BOARD_MAP_NULL){				
			        					tc++;
			        				}else if(cc<boardMap.length-2 && 
			        						boardMap[cr][cc] != boardMap[cr][cc+1] && 
			        						boardMap[cr][cc+2] == BOARD_MAP_NULL){
			        					tc = tc+2;
			        				}
			        			}else if(angle > 22.5 && angle <= 67.5){							//TOP RIGHT SIDE
			        				if(cr<boardMap.length-1 && cc<boardMap.length-1 && boardMap[cr+1][cc+1] == BOARD_MAP_NULL){
			        					tr++;
			        					tc++;
			        				}else if(cr<boardMap.length-2 && cc<boardMap.length-2 &&
			        						boardMap[cr][cc] != boardMap[cr+1][cc+1] && 
			        						boardMap[cr+2][cc+2] == BOARD_MAP_NULL){
			        					tr = tr+2;
			        					tc = tc+2;
			        				}
			        			}else if(angle > 67.5 && angle <= 112.5){							//TOP SIDE
			        				if(cr<boardMap.length-1 && boardMap[cr+1][cc] == BOARD_MAP_NULL){
			        					tr++;
			        				}else if(cr<boardMap.length-2 && boardMap[cr][cc] != boardMap[cr+1][cc] && boardMap[cr+2][cc] == BOARD_MAP_NULL){
			        					tr = tr+2;
			        				}
			        			}else if(angle > 112.5 && angle <= 157.5){							//TOP LEFT SIDE
			        				if(cr<boardMap.length-1 && cc>0 && boardMap[cr+1][cc-1] == BOARD_MAP_NULL){
			        					tr++;
			        					tc--;
			        				}else if(cr<boardMap.length-2 && cc>1 &&
			        						boardMap[cr][cc] != boardMap[cr+1][cc-1] &&
			        						boardMap[cr+2][cc-2] == BOARD_MAP_NULL){
			        					tr = tr+2;
			        					tc = tc - 2;
			        				}
			        			}else if((angle > 157.5 || angle <= -157.5)){									//LEFT SIDE
			        				if(cc>0 && boardMap[cr][cc-1] == BOARD_MAP_NULL){				
			        					tc--;
			        				}else if(cc>1 && boardMap[cr][cc] != boardMap[cr][cc-1] && boardMap[cr][cc-2] == BOARD_MAP_NULL){
			        					tc = tc-2;
			        				}
			        			}else if(angle > -157.5 && angle <= -112.5){						//BOTTOM LEFT SIDE
			        				if(cr>0 && cc>0 && boardMap[cr-1][cc-1] == BOARD_MAP_NULL){
			        					tr--;
			        					tc--;
			        				}else if(cr>1 && cc>1 && boardMap[cr][cc] != boardMap[cr-1][cc-1] && boardMap[cr-2][cc-2] == BOARD_MAP_NULL){
			        					tr = tr-2;
			        					tc = tc-2;
			        				}
			        			}else if(angle > -112.5 && angle <= -67.5){							//BOTTOM SIDE
			        				if(cr>0 && boardMap[cr-1][cc] == BOARD_MAP_NULL){
			        					tr--;
			        				}else if(cr>1 && boardMap[cr][cc] != boardMap[cr-1][cc] && boardMap[cr-2][cc] == BOARD_MAP_NULL){
			        					tr = tr-2;
			        				}
			        			}else if(angle > -67.5 && angle <= -22.5){							//BOTTOM RIGHT SIDE
			        				if(cr>0 && cc<boardMap.length-1 && boardMap[cr-1][cc+1] == BOARD_MAP_NULL){
			        					tr--;
			        					tc++;
			        				}else if(cr>1 && cc<boardMap.length-2 && boardMap[cr][cc] != boardMap[cr-1][cc+1] && boardMap[cr-2][cc+2] == BOARD_MAP_NULL){
			        					tr = tr - 2;
			        					tc = tc + 2;
			        				}
			        			}
			        			
			        		}else{
			        			Log.d(TAG,"can go 4 side");
			        			
			        			// Same step-then-jump tests with 90-degree sectors; a drag at
			        			// exactly 45 degrees counts as right, and one at exactly 135 as
			        			// top.
			        			if(angle > -45 && angle <= 45){ //RIGHT SIDE
			        				if(cc<boardMap.length-1 && boardMap[cr][cc+1] == BOARD_MAP_NULL){
			        					tc++;
			        				}else if(cc<boardMap.length-2 && boardMap[cr][cc] != boardMap[cr][cc+1] && boardMap[cr][cc+2] == BOARD_MAP_NULL){
			        					tc = tc+2;
			        				}
			        			}else if(angle > 45 && angle <= 135){ //TOP SIDE
			        				if(cr<boardMap.length-1 && boardMap[cr+1][cc] == BOARD_MAP_NULL){
			        					tr++;
			        				}else if(cr<boardMap.length-2 && boardMap[cr][cc] != boardMap[cr+1][cc] && boardMap[cr+2][cc] == BOARD_MAP_NULL){
			        					tr = tr+2;
			        				}
			        				
			        			}else if(angle > 135 || angle <= -135){ //LEFT SIDE
			        				if(cc>0 && boardMap[cr][cc-1] == BOARD_MAP_NULL){
			        					tc--;											
			        				}else if(cc>1 && boardMap[cr][cc] != boardMap[cr][cc-1] && boardMap[cr][cc-2] == BOARD_MAP_NULL){
			        					tc = tc-2;
			        				}
			        				
			        			}else if(angle > -135 && angle <= -45){ //BOTTOM SIDE
			        				if(cr>0 && boardMap[cr-1][cc] == BOARD_MAP_NULL){
			        					tr--;
			        				}else if(cr>1 && boardMap[cr][cc] != boardMap[cr-1][cc] && boardMap[cr-2][cc] == BOARD_MAP_NULL){
			        					tr = tr-2;
			        				}
			        			}
			        		}
			        		
			        		// After a capture only jumps count, so a one-cell target is turned
			        		// back into no move.
			        		if(doubleStepMoved){
			        			if(Math.abs(tr - cr) == 1 || Math.abs(tc - cc) == 1){
			        				tr = cr;
			        				tc = cc;
			        			}
			        		}
			        		
			        		Log.d(TAG, "current row: " + cr + "target row: " + tr + "current column: " + cc + "target column: " + tc);
			        				    			
			        		// Target equals origin, so there is no legal move that way. Without a
			        		// capture the selection is dropped; with one, selectedGoti keeps its
			        		// right to jump again.
			        		if(cr == tr && cc == tc){
			        			Log.d(TAG, "can't move");
			        			if(!doubleStepMoved){
			        				selectedGoti = null;
			        			}
			        			cc = cr = tc = tr = 0;
			        			
			        			// Touches come back, and the mover's pass button returns only once
			        			// that side has already moved this turn.
			        			if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){				
			        				if(singleStepMoved || doubleStepMoved){				
			                			if(turn == TURN_WHITE)
			                    			passBudgerWhite.setEnabled(true);
			                    		else
			                    			passBudgerBlack.setEnabled(true);
			                		}
			                			                		
			                		playEnabled = true;
		                		}else{
		                			// Online nothing is restored during the opponent's turn.
		                			if(isMyTurn){
		                				playEnabled = true;
		                				
		                				if(singleStepMoved || doubleStepMoved){
		        	                		passBudgerCommon.setEnabled(true);
		        	                	}
		                			}
		                		}
			        			
			        		}else{		        			
			        			// The third tween channel runs from 0 to 1 and drives the lift
			        			// effect during flight; the target is the pixel corner of the
			        			// destination cell.
			        			boardGotiMoveTween = new Tween(
			        					new float[]{gotiRoomList[cr][cc].x,
			        								gotiRoomList[cr][cc].y,
			        								0}, 
			        					new float[]{board.getX() + tc*board.getBlockSize(),
			        								board.getY() + tr*board.getBlockSize(),
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
			        			
			        			gotiShadow = new GotiShadow(renderer, gotiRoomList[cr][cc].x, gotiRoomList[cr][cc].y);
			        			
			        			Log.d(TAG, "renderer.gameMode: " + renderer.gameMode + " isMyTurn: " + isMyTurn);
			        			// Only the local player's own drags are queued for sending;
			        			// received moves enter through onOpponentTookTurn and never pass
			        			// here.
			        			if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_DIFFERENT_DEVICE && isMyTurn){
			        				//-- 3: token moved
			        				BroadcastData bd = new BroadcastData(BroadcastData.TYPE_TOKEN_MOVE, cr, cc, tr, tc);
			        				bdList.add(bd);
			        				
			        				gotiMoved = true;
			        			}
			        			
			        			// The turn timer pauses during flight and resumes when the move,
			        			// or its capture, lands.
			        			playEnabled = false;		        			
			        			timer.pause();
			        			
			        			playTokenMoveSound();
			        		}
		        		}else{
		        			// The drag did not start on a selectable token, so play, and passing
		        			// if the mover has already moved, are restored as for a blocked move.
		        			if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
		        				if(singleStepMoved || doubleStepMoved){
		                			if(turn == TURN_WHITE)
		                    			passBudgerWhite.setEnabled(true);
		                    		else
		                    			passBudgerBlack.setEnabled(true);
		                		}
		                			                		
		                		playEnabled = true;
		        			}else{
			        			if(isMyTurn){
			        				playEnabled = true;
			        				
			        				if(singleStepMoved || doubleStepMoved){
			        					passBudgerCommon.setEnabled(true);
			                    	}
			        			}
		        			}
		        			
		        			Log.d(TAG, "not any token slided ");
		        		}
	        		}
	        	}else{	        		
	        		// A tap or short drag moves nothing; every pressed flag is cleared so a later
	        		// drag cannot pick a stale token.
	        		for(r=0;r<gotiRoomList.length;r++){
	        			for(c=0;c<gotiRoomList[r].length;c++){
	        				if(gotiRoomList[r][c]!=null){        					
	        					gotiRoomList[r][c].isPressed = false;
	        				}
	        			}
	        		}
	        	}
	        	
	        	actionDownPoint = null;
	    		actionUpPoint = null;
	        }
	        
	        // scale = 1.5 - |p - 0.5| for p from 0 to 1, so the token grows from 1.0 to 1.5 at
	        // mid-flight and back. The shadow is offset by 100*(scale-1), up to 50 units, and its
	        // alpha 0.1+0.5*(2-scale) falls from 0.6 to 0.35 at the peak.
	        if(boardGotiMoveTween != null){
	        	boardGotiMoveTween.update();
	        	selectedGoti.x = boardGotiMoveTween.positions[0];
	        	selectedGoti.y = boardGotiMoveTween.positions[1];
	        	selectedGoti.scale = 1.5f - Math.abs(boardGotiMoveTween.positions[2] - 0.5f);
	        	
	        	if(gotiShadow != null){
	        		gotiShadow.x = selectedGoti.x + (100.0f*(selectedGoti.scale-1));
	        		gotiShadow.y = selectedGoti.y + (100.0f*(selectedGoti.scale-1));
	        		gotiShadow.setAlpha(0.1f + (0.5f*(2-selectedGoti.scale)));
	        	}
	        	
	        	if(boardGotiMoveTween.isMotionFinished){
	        		
	        		boardGotiMoveTween = null;
	        		gotiShadow = null;
	        		
	        		// A distance of 1 on either axis is a step, otherwise a 2 marks a jump. Only a
	        		// step resumes the timer here; a jump waits for its captured token to land.
	        		if(Math.abs(tr - cr) == 1 || Math.abs(tc - cc) == 1){
	        			
	        			singleStepMoved = true;
	        			
	        			if(timer!=null)
	        				timer.resume();
	        			
	        		}else if(Math.abs(tr - cr) == 2 || Math.abs(tc - cc) == 2){
	        			
	        			doubleStepMoved = true;	
	        			
	        			// The jumped cell is the midpoint, e.g. from (0,0) to (2,2) it is (1,1).
	        			removedGoti = gotiRoomList[(cr + (tr - cr)/2)][(cc + (tc - cc)/2)];
    					gotiShadow = new GotiShadow(renderer, removedGoti.x, removedGoti.y);
    					
	        			// Captured white goes to a pile at y 180 filling leftward from x 473,
	        			// captured black to y 780 filling rightward from x 67, 45 units per token.
	        			// The size is read before add, so the first capture takes slot 0 and the
	        			// third black one lands at x 67+2*45 = 157.
	        			if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
	        				if(removedGoti.type == Goti.TYPE_WHITE){
		            						        					
	    	        			removedGotiMoveTween = new Tween(new float[]{
	    	        					removedGoti.x,
	    	        					removedGoti.y,
			        					0},
			        					new float[]{473 - removeGotiWhiteList.size()*45,
			        								180,
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
	    	
	    	        			removeGotiWhiteList.add(removedGoti);
		            		}else{
		            						            			
		            			removedGotiMoveTween = new Tween(new float[]{
		            					removedGoti.x,
	    	        					removedGoti.y,
			        					0},
			        					new float[]{67 + removeGotiBlackList.size()*45,
			        								780,
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
	        			
		            			removeGotiBlackList.add(removedGoti);
		            		}
	        			}else{
	        				// Online the pile at y 180 takes the local player's colour and the
	        				// pile at y 780 the opponent's, for either colour choice.
	        				if(myToken == TOKEN_TYPE_WHITE){
	        					if(removedGoti.type == Goti.TYPE_WHITE){
		            						        					
	    	        			removedGotiMoveTween = new Tween(new float[]{
	    	        					removedGoti.x,
	    	        					removedGoti.y,
			        					0},
			        					new float[]{473 - removeGotiWhiteList.size()*45,
			        								180,
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
	    	
	    	        			removeGotiWhiteList.add(removedGoti);
		            		}else{
		            						            			
		            			removedGotiMoveTween = new Tween(new float[]{
		            					removedGoti.x,
	    	        					removedGoti.y,
			        					0},
			        					new float[]{67 + removeGotiBlackList.size()*45,
			        								780,
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
	        			
		            			removeGotiBlackList.add(removedGoti);
		            		}	        						
	        				}else{
	        					if(removedGoti.type == Goti.TYPE_BLACK){
	            						            			
		            			removedGotiMoveTween = new Tween(new float[]{
		            					removedGoti.x,
	    	        					removedGoti.y,
			        					0},
			        					new float[]{473 - removeGotiBlackList.size()*45,
			        								180,
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
		            			removeGotiBlackList.add(removedGoti);
		            		}else{
		            						        					
	    	        			removedGotiMoveTween = new Tween(new float[]{
	    	        					removedGoti.x,
	    	        					removedGoti.y,
			        					0},
			        					new float[]{67 + removeGotiWhiteList.size()*45,
			        								780,
			        								1}, 
			        								TOKEN_MOVE_TIME, 3);
	    	
	    	        			removeGotiWhiteList.add(removedGoti);
		            		}	
	        				}
	        				
	        				Log.d(TAG, "removeGotiWhiteList.size(): " + removeGotiWhiteList.size());
	        				Log.d(TAG, "removeGotiBlackList.size(): " + removeGotiBlackList.size());
	        			}
	        			
	        			playTokenMoveSound();
	        		}
	        		
	        		// Grids change at landing, not at launch, so boardMap keeps the old layout
	        		// during flight. For a step, (tr-cr)/2 and (tc-cc)/2 are 0 under integer
	        		// division, so the midpoint line just clears the origin again; for a jump it
	        		// clears the captured cell.
	        		boardMap[tr][tc] = boardMap[cr][cc];
	        		boardMap[cr][cc] = BOARD_MAP_NULL;
	        		boardMap[(cr + (tr - cr)/2)][(cc + (tc - cc)/2)] = BOARD_MAP_NULL;
	        		
	        		// The origin is cleared before the target is written and the midpoint after,
	        		// so for a step, where the midpoint is the origin, the token ends up only at
	        		// its target.
	        		gotiRoomList[cr][cc] = null;
	        		gotiRoomList[tr][tc] = selectedGoti;
	        		gotiRoomList[(cr + (tr - cr)/2)][(cc + (tc - cc)/2)] = null;
	        		
	        		// After a step the selection ends; after a jump it stays for a possible second
	        		// jump.
	        		if(singleStepMoved)
	        			selectedGoti = null;	
	        		
	        		cc = cr = tc = tr = 0;
	        		
	        		// With no capture in flight the move is complete now: passing and play return,
	        		// and online any turn change or game over that arrived during the flight is
	        		// applied.
	        		if(removedGoti == null){
	        			if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
		        			if(turn == TURN_WHITE)
		            			passBudgerWhite.setEnabled(true);
		            		else
		            			passBudgerBlack.setEnabled(true);
		        			
		        			playEnabled = true;
		        		}else{
		        			if(isMyTurn){
		        				passBudgerCommon.setEnabled(true);
		        				playEnabled = true;
		        			}
		        		}
	        			
	        			showTurnFocus();
	        			
	        			isTokenMoving = false;
	        			if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_DIFFERENT_DEVICE){
	        				if(isToChangeTurnMessageCame){
	        					isToChangeTurnMessageCame = false;
	        					changeTurn();
	        				}else if(isToGameOverMessageCame){
	        					isToGameOverMessageCame = false;
	        					doGameOver(gameOverMessageIsMeWon, gameOverMessageIsOpponentQuit);
	        					gameOverMessageIsMeWon = false;
	        				}
	                	}
	        		}
	        	}
	        }
	        
	        // The captured token uses the same lift curve as the board move. When it lands,
	        // same-device play checks whether a removed list has reached ONE_SIDE_TOKENS and, if
	        // so, ends the game with the other colour winning.
	        if(removedGotiMoveTween != null){
	        	removedGotiMoveTween.update();
	        	removedGoti.x = removedGotiMoveTween.positions[0];
	        	removedGoti.y = removedGotiMoveTween.positions[1];
	        	
	        	gotiShadow.x = removedGoti.x + (100.0f*(removedGoti.scale-1));
        		gotiShadow.y = removedGoti.y + (100.0f*(removedGoti.scale-1));
        		gotiShadow.setAlpha(0.1f + (0.5f*(2-removedGoti.scale)));
        		
	        	removedGoti.scale = 1.5f - Math.abs(removedGotiMoveTween.positions[2] - 0.5f);
	        	
	        	if(removedGotiMoveTween.isMotionFinished){
	        		removedGotiMoveTween = null;
	        		
	        		removedGoti = null;
	        		gotiShadow = null;
	        		if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
		        		// A full white removed list means black captured every white token, so ten
		        		// white tokens in the pile give isWhiteWon false.
		        		if(removeGotiWhiteList.size() == ONE_SIDE_TOKENS){
		            		isWhiteWon = false;
		            		isGameOver = true;
		            		justGameOverHappend = true;
		            	}else if(removeGotiBlackList.size() == ONE_SIDE_TOKENS){
		            		isWhiteWon = true;
		            		isGameOver = true;
		            		justGameOverHappend = true;
		            	}
		        		
		            	if(!isGameOver){
		            		if(turn == TURN_WHITE)
		            			passBudgerWhite.setEnabled(true);
		            		else if(turn == TURN_BLACK)
		            			passBudgerBlack.setEnabled(true);
		            		
		            		playEnabled = true;
		            		
		            	}else{
		            		pause();
		            		showTurnFocus();
		            	}
	        		}else{
	        			// Online only the player who made the capture checks for a win here; they
	        			// queue a game-over message and score from their own surviving tokens.
	        			if(isMyTurn){
	        				if(myToken == TOKEN_TYPE_WHITE){
	        					if(removeGotiBlackList.size() == ONE_SIDE_TOKENS){
	        						isMeWon = true;
	        						
	        						//-- 6: game over
	        						BroadcastData bd = new BroadcastData(BroadcastData.TYPE_GAME_OVER, isMeWon);
	        						bdList.add(bd);
	        						
	        						isGameOver = true;
	        						justGameOverHappend = true;
	        						isToBroadcastGameOver = true;
	        						
	        						calculateScore(ONE_SIDE_TOKENS - removeGotiWhiteList.size());
	        	            	}
	        				}else{
	        					if(removeGotiWhiteList.size() == ONE_SIDE_TOKENS){
	        						isMeWon = true;
	        						
	        						BroadcastData bd = new BroadcastData(BroadcastData.TYPE_GAME_OVER, isMeWon);
	        						bdList.add(bd);
	        						
	        						isGameOver = true;
	        						justGameOverHappend = true;
	        						isToBroadcastGameOver = true;
	        						
	        						calculateScore(ONE_SIDE_TOKENS - removeGotiBlackList.size());
	        	            	}
	        				}
	        				
	        				Log.d(TAG, "isGameOver: " + isGameOver);
	        				
	        				if(!isGameOver){	            		
			            		passBudgerCommon.setEnabled(true);
			            		
			            		playEnabled = true;
			            		
			            	}else{
			            		pause();
			            		showTurnFocus();
			            	}
	        			}
	        		}
	            	
	            	// Runs after any game-over pause, so a paused board shows every token
	            	// disabled.
	            	showTurnFocus();
	            	
	            	isTokenMoving = false;
	            	if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_DIFFERENT_DEVICE){
	            		if(isToChangeTurnMessageCame){
	            			isToChangeTurnMessageCame = false;
		            		changeTurn();	            			
	            		}else if(isToGameOverMessageCame){
	    					isToGameOverMessageCame = false;
	    					doGameOver(gameOverMessageIsMeWon, gameOverMessageIsOpponentQuit);
	    					gameOverMessageIsMeWon = false;
	                	}
	            	}
	            	
	            	// The turn timer paused at launch restarts once the capture has landed.
	            	if(timer!=null)
        				timer.resume();
	        	}
	        }
	        
	        // A pass-button press ends the turn through changeTurn; the flag is cleared first so
	        // one press counts once.
	        if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
	        	passBudgerWhite.update();
	        	if(passBudgerWhite.isPressed){
	        		passBudgerWhite.isPressed = false;
	        		changeTurn();
	        	}
	        	
	        	passBudgerBlack.update();
	        	if(passBudgerBlack.isPressed){
	        		passBudgerBlack.isPressed = false;
	        		changeTurn();
	        	}
	        }else{
	        	passBudgerCommon.update();
	        	if(passBudgerCommon.isPressed){
	        		passBudgerCommon.isPressed = false;
	        		changeTurn();
	        	}
	        }
	        
	        
	        // Each frame the whole seconds left are shown for the side to move, and at exactly 5
	        // the display switches to alert. Online, each change shown on the local display is
	        // also queued for sending with timerUpdated raised.
	        if(timer!=null){
	        	timer.update();
	        	
	        	if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
		        	if(turn == TURN_WHITE){
		        		int t = timer.getRemainingTimeSecondInt();
		        		
		        		if(updateTimerView(meTimerView,t)){
		        			if(t == 5){
		        				alertTimerView(meTimerView);
		        			}
		        		}
		        	}else{
		        		int t = timer.getRemainingTimeSecondInt();
		        		
		        		if(updateTimerView(oppoentTimerView, t)){
		        			if(t == 5){
		        				alertTimerView(oppoentTimerView);
		        			}
		        		}
		        	}
	        	}else{
	        		if(isMyTurn){	        			
	        			int t = timer.getRemainingTimeSecondInt();
	        			
	        			if(updateTimerView(meTimerView,t)){
	        				if(t == 5){
	        					alertTimerView(meTimerView);
	        				}
	        				
	        				//-- 5: timer updated
	        				BroadcastData bd = new BroadcastData(BroadcastData.TYPE_TIMER_UPDATE, t);
	        				bdList.add(bd);
	        				
	        				timerUpdated = true;
	        			}
	        			
	        		}
	        	}
	        	
	        	
	        	
	        	// When time runs out the side whose timer ran loses, e.g. white's expiry in
	        	// same-device play sets isWhiteWon false. Online only the local timer runs, so
	        	// expiry is a local loss and is queued as a game-over message.
	        	if(timer.isFinished){
	        		timer = null;
	        		
	        		if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
	        			if(turn == TURN_WHITE){
	        				closeMeTimerView();
	        				isWhiteWon = false;
	        			}else{
	        				closeOpponentTimerView();
	        				isWhiteWon = true;
	        			}
	        		}else{
	        			isMeWon = false;
    					
    					BroadcastData bd = new BroadcastData(BroadcastData.TYPE_GAME_OVER, isMeWon);
        				bdList.add(bd);
        				
    					isGameOver = true;
	            		justGameOverHappend = true;
	            		isToBroadcastGameOver = true;
	        		}
	        		
	        		
	        		isGameOver = true;
					justGameOverHappend = true;
					
					pause();
					showTurnFocus();
	        	}
	        }
		}
        
        // The tutorial runs outside the pause check: pause holds the board while a button waits,
        // but the script and buttons must still be polled.
        if(isHelpShowing){
        	
        	// When a part ends the next one starts. At the end of a step a Next button is shown,
        	// or OK after the last step, and play pauses; the frame that shows OK returns at once.
        	if(isHelpStepFinished && !isWaitingForButtonAction){
        		if(helpSturcture.partIndex < helpSturcture.stepList[helpSturcture.stepIndex].stepPartList.length - 1){
        			helpSturcture.partIndex++;
        		}else{
        			if(helpSturcture.stepIndex < helpSturcture.stepList.length - 1){
        				helpNextButton = new InnockButton(renderer, 155, 415, 230, 126, renderer.textureSource.playScreenHelpTextures[TextureSource.HELP_NEXT_BUTTON], 256, 128); //-- Next
        				
        				isWaitingForButtonAction = true;
        				pause();
            		}else{
            			helpOkGotItButton = new InnockButton(renderer, 97, 415, 350, 126, renderer.textureSource.playScreenHelpTextures[TextureSource.HELP_OK_GOT_IT_BUTTON], 512, 128); //-- ok, got it
            			isWaitingForButtonAction = true;
            			
            			pause();
            			return;
            		}
        		}
        		
        		startHelpStepPart();
        	}
        	
        	if(helpWaitTimer!=null){
        		helpWaitTimer.update();
        		
        		if(helpWaitTimer.isFinished){
        			helpWaitTimer = null;
        			isHelpStepFinished = true;
        		}
        	}
        	
        	if(helpHandTween!=null){
        		helpHandTween.update();
        		helpHand.x = helpHandTween.positions[0];
        		helpHand.y = helpHandTween.positions[1];
        		
        		if(helpHandTween.isMotionFinished){
        			
        			helpHandTween = null;
        			isHelpStepFinished = true;
        		}
        	}
        	
        	// Next advances stepIndex before reset so createBoardMap loads the new step's board,
        	// then the new step's first part starts.
        	if(helpNextButton != null){
    			if(helpNextButton.getIsTouched()){
    				helpNextButton = null;
    				
    				helpSturcture.stepIndex++;
        			helpSturcture.partIndex = 0;
        			
    				reset();
    				startHelpStepPart();
    			
    				isWaitingForButtonAction = false;
        			
        			playButtonSound();
    			}
    		}
        	
        	// OK only raises isHelpShowingComplete here.
        	if(helpOkGotItButton != null){
    			if(helpOkGotItButton.getIsTouched()){
    				helpOkGotItButton = null;
    				
    				isHelpShowingComplete = true;
    			
    				playButtonSound();
    			}
    		}
        }
         	    
    }
	
	/**
	 * Starts the part at partIndex of the current step. Hand down and up feed a touch at the
	 * hand's position into processTouchEvent, so the tutorial moves tokens through the same
	 * gesture path as a player: down, a hand move, then up becomes a drag. Hand down, up, jump and
	 * message parts finish at once, while moves and waits finish later in update.
	 */
	private void startHelpStepPart(){
		isHelpStepFinished = false;
		
		HelpStepPart part = helpSturcture.stepList[helpSturcture.stepIndex].stepPartList[helpSturcture.partIndex];
		
		switch(part.type){
			case HelpStepPart.TYPE_HAND_DOWN: //-- hand down
				processTouchEvent(MotionEvent.ACTION_DOWN ,helpHand.x, helpHand.y);
				helpHand.setIsDown(true);
				isHelpStepFinished = true;
				break;
			case HelpStepPart.TYPE_HAND_UP: //-- hand up
				processTouchEvent(MotionEvent.ACTION_UP ,helpHand.x, helpHand.y);
				helpHand.setIsDown(false);
				isHelpStepFinished = true;
				break;
			case HelpStepPart.TYPE_HAND_JUMP: //-- place hand
				helpHand.x = part.toPosition.x;
				helpHand.y = part.toPosition.y;
				isHelpStepFinished = true;
				break;
			case HelpStepPart.TYPE_HAND_MOVE: //-- move hand
				helpHandTween = new Tween(new float[]{helpHand.x, helpHand.y}, 
						 				  new float[]{part.toPosition.x, part.toPosition.y}, 
						 				  part.waitOrAnimationTime, 0);
				break;
			case HelpStepPart.TYPE_WAIT: //-- wait
				helpWaitTimer = new InnockTimer(part.waitOrAnimationTime);
				break;
			case HelpStepPart.TYPE_SHOW_MESSAGE: //-- show message

				helpMsg = new HelpMessage(renderer, 
											part.toPosition.x,
											part.toPosition.y,
											part.msgTextureSize.x,
											part.msgTextureSize.y,
											part.msgTexture);

				isHelpStepFinished = true;
				break;
			case HelpStepPart.TYPE_HIDE_MESSAGE: //-- hide message
				helpMsg = null;
				isHelpStepFinished = true;
				break;
			default:
				break;
				
		}
		
	}
	
	/**
	 * Replays a move received from the opponent: after validation it sets the same cr, cc, tr, tc
	 * and selectedGoti that a local drag would, so the landing code in update finishes it,
	 * including any capture. isTokenMoving makes turn changes and game-over messages wait for that
	 * landing.
	 */
	public void onOpponentTookTurn(BroadcastData bd){
		Log.d(TAG, "onOpponentTookTurn     cr: " + bd.cr + " cc: " + bd.cc + " tr: " + bd.tr + " tc: " + bd.tc);
		// An invalid move is dropped before any field or array is touched.
		if(!isValidOpponentMove(bd.cr, bd.cc, bd.tr, bd.tc)){
			Log.d(TAG, "onOpponentTookTurn: move ignored");
			return;
		}
		cr = bd.cr;
		cc = bd.cc;
		tr = bd.tr;
		tc = bd.tc;
		
		selectedGoti = gotiRoomList[cr][cc];
		
		boardGotiMoveTween = new Tween(
				new float[]{gotiRoomList[cr][cc].x,
							gotiRoomList[cr][cc].y,
							0}, 
				new float[]{board.getX() + tc*board.getBlockSize(),
							board.getY() + tr*board.getBlockSize(),
							1}, 
							TOKEN_MOVE_TIME, 3);
		
		gotiShadow = new GotiShadow(renderer, gotiRoomList[cr][cc].x, gotiRoomList[cr][cc].y);
		
		isTokenMoving = true;
		playEnabled = false;
		
		playTokenMoveSound();
	}
    
    /**
     * Accepts a move only if both cells lie inside both grids, the source holds a token, the
     * target is empty in both grids, and the move spans one or two cells along a row, column or
     * diagonal; two cells also need a token at the midpoint. E.g. (0,0) to (2,1) gives dr 2 and dc
     * 1, and fails because dc is neither 0 nor 2.
     */
    private boolean isValidOpponentMove(int fromRow, int fromCol, int toRow, int toCol){
    	int rows = Math.min(gotiRoomList.length, boardMap.length);
    	if(fromRow < 0 || fromRow >= rows || toRow < 0 || toRow >= rows)
    		return false;
    	if(fromCol < 0 || fromCol >= Math.min(gotiRoomList[fromRow].length, boardMap[fromRow].length)
    			|| toCol < 0 || toCol >= Math.min(gotiRoomList[toRow].length, boardMap[toRow].length))
    		return false;
    	if(gotiRoomList[fromRow][fromCol] == null || gotiRoomList[toRow][toCol] != null
    			|| boardMap[toRow][toCol] != BOARD_MAP_NULL)
    		return false;
    	int dr = Math.abs(toRow - fromRow);
    	int dc = Math.abs(toCol - fromCol);
    	int step = Math.max(dr, dc);
    	if(step < 1 || step > 2 || (dr != 0 && dr != step) || (dc != 0 && dc != step))
    		return false;
    	if(step == 2 && gotiRoomList[fromRow + (toRow - fromRow)/2][fromCol + (toCol - fromCol)/2] == null)
    		return false;
    	return true;
    }
    
    /**
     * Ends the current turn. Same device: swaps turn, timer views and icon glow, and starts a new
     * timer. Online: ending my turn records the time left, queues a turn-change message and blocks
     * touches, while receiving the turn starts my timer and counts it in turnCounter. Both clear
     * the step and jump flags so showTurnFocus sees a fresh turn.
     */
    public void changeTurn(){
    	
    	if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_DIFFERENT_DEVICE){
    		
    		//-- Defer the turn change until the opponent's token finishes moving
    		if(isTokenMoving){
	        	isToChangeTurnMessageCame = true;
	        	return;
	        }
    	}
    	
    	singleStepMoved = false;
    	doubleStepMoved = false;
    	
    	selectedGoti = null;
    	removedGoti = null;
    	
    	if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
    	
    		if(turn == TURN_WHITE){
	    		turn = TURN_BLACK;
	    		
	    		closeMeTimerView();
	    		oppoentTimerView = createTimerView(OPP_TIMER_POS);
	    		iconOpponent.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
	    	}else{
	    		turn = TURN_WHITE;
	    		
	    		closeOpponentTimerView();
	    		meTimerView = createTimerView(ME_TIMER_POS);
	    		iconMe.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
	    	}
	    	
	    	passBudgerBlack.setEnabled(false);
	        passBudgerWhite.setEnabled(false);
	    	
	    	timer = null;
			startTimer();
    	
    	}else{
    		if(isMyTurn){
    			isMyTurn = false;
    			
    			passBudgerCommon.setEnabled(false);
    			
    			//-- 4: turn changed
    			BroadcastData bd = new BroadcastData(BroadcastData.TYPE_TURN_CHANGE);
				bdList.add(bd);
				
				turnChanged = true;
				playEnabled = false;
				
				
				if(averageRemainingTime ==0)
					averageRemainingTime = timer.getRemainingTime();
				else
					averageRemainingTime = (averageRemainingTime + timer.getRemainingTime())/2;
				
				
				// The local timer is dropped for the opponent's turn, and only the opponent's
				// display, fed by updateOpponentTimer, is shown.
				timer = null;

    			closeMeTimerView();
        		oppoentTimerView = createTimerView(OPP_TIMER_POS);
        		iconOpponent.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
    		}else{
    			isMyTurn = true;
    			
    			playEnabled = true;
    			
    			startTimer();
    			
    			turnCounter++;
    			
    			closeOpponentTimerView();
	    		meTimerView = createTimerView(ME_TIMER_POS);
	    		iconMe.setGraphicType(PlayerIcon.GRAPHIC_TYPE_GLOW);
    		}
    	}
    	
    	showTurnFocus();
    	
    	playPassBudgerSound();
    }
    
    /**
     * 30000 ms, which the displays show as 30 counting down to 00.
     */
    private void startTimer(){
    	timer = new InnockTimer(30000L);
    }
    
    /**
     * Shows a count received for the opponent's turn, and ignores it when no opponent timer view
     * is open.
     */
    public void updateOpponentTimer(final int value)
    {
    	if(oppoentTimerView!=null)
    	{
    		updateTimerView(oppoentTimerView,value);
    	}
    }
    
    /**
     * Ends an online game on a received result or opponent quit; while a received move animates,
     * the result is stored and replayed from update after landing. A win scores from the local
     * side's surviving tokens.
     */
    public void doGameOver(boolean isMeWon, boolean isOpponentQuit)
	{
    	if(isTokenMoving){
    		isToGameOverMessageCame = true;
    		gameOverMessageIsMeWon = isMeWon;
    		gameOverMessageIsOpponentQuit = isOpponentQuit;
    		return;
    	}
    	
    	this.isMeWon = isMeWon;
    	this.isOpponentQuit = isOpponentQuit;
    	
    	if(this.isMeWon){
    		Log.d(TAG, "average remaining time: " + averageRemainingTime);
    		
    		if(myToken == TOKEN_TYPE_WHITE){
    			calculateScore(ONE_SIDE_TOKENS - removeGotiWhiteList.size());
    		}else{
    			calculateScore(ONE_SIDE_TOKENS - removeGotiBlackList.size());
    		}
    		
    	}
    	isGameOver = true;
    	justGameOverHappend = true;
    	
    	pause();
		showTurnFocus();
	}
    
    /**
     * Score is 10 per surviving token plus 2 per whole second of averageRemainingTime, stored on
     * the renderer; e.g. 6 tokens and 12500 ms gives 60 + 12*2 = 84.
     */
    private void calculateScore(int remainingToken){
    	renderer.score = remainingToken*10 + (int)((averageRemainingTime/1000L)*2L);
    }
    
    /**
     * Sets, for every token, whether it can be pressed and how it glows. Paused: all disabled and
     * plain. Before moving, the mover's tokens are enabled with the animated glow; after a step
     * all are disabled with the mover's side in static glow; after a jump only selectedGoti stays
     * enabled and animated. Online, on the opponent's turn all are disabled and the opponent's
     * colour glows.
     */
    private void showTurnFocus(){
    	Goti g;
    	for(int i=0;i<gotiRoomList.length;i++){
			for(int j=0;j<gotiRoomList[i].length;j++){
				g = gotiRoomList[i][j];
				
				if(g!=null){
					if(this.isPaused){
						g.enabled = false;
						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
					}else if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
						if(singleStepMoved){
							g.enabled = false;
							if(turn == TURN_WHITE){
		    					if(g.type == Goti.TYPE_WHITE)
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
		    					else
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
		    				}else{
		    					if(g.type == Goti.TYPE_BLACK)
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
		    					else
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
		    				}
						}else if(doubleStepMoved){
							if(g == selectedGoti){
								g.enabled = true;
								g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW_ANIMATION);
							}else{
								g.enabled = false;
								if(turn == TURN_WHITE){
			    					if(g.type == Goti.TYPE_WHITE)
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
			    					else
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
			    				}else{
			    					if(g.type == Goti.TYPE_BLACK)
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
			    					else
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
			    				}
							}
						}else{
							if(turn == TURN_WHITE){
		    					if(g.type == Goti.TYPE_WHITE){
		    						g.enabled = true;
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW_ANIMATION);
		    					}else{
		    						g.enabled = false;
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
		    					}
		    				}else{
		    					if(g.type == Goti.TYPE_BLACK){
		    						g.enabled = true;
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW_ANIMATION);
		    					}else{
		    						g.enabled = false;
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
		    					}
		    				}
						}
					}else{
						if(isMyTurn){
							if(singleStepMoved){
								g.enabled = false;
								if(myToken == TOKEN_TYPE_WHITE){
			    					if(g.type == Goti.TYPE_WHITE)
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
			    					else
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
			    				}else{
			    					if(g.type == Goti.TYPE_BLACK)
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
			    					else
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
			    				}
							}else if(doubleStepMoved){
								if(g == selectedGoti){
									g.enabled = true;
									g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW_ANIMATION);
								}else{
									g.enabled = false;
									if(myToken == TOKEN_TYPE_WHITE){
				    					if(g.type == Goti.TYPE_WHITE)
				    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
				    					else
				    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
				    				}else{
				    					if(g.type == Goti.TYPE_BLACK)
				    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
				    					else
				    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
				    				}
								}
							}else{
								if(myToken == TOKEN_TYPE_WHITE){
			    					if(g.type == Goti.TYPE_WHITE){
			    						g.enabled = true;
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW_ANIMATION);
			    					}else{
			    						g.enabled = false;
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
			    					}
			    				}else{
			    					if(g.type == Goti.TYPE_BLACK){
			    						g.enabled = true;
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW_ANIMATION);
			    					}else{
			    						g.enabled = false;
			    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
			    					}
			    				}
							}
						}else{
							g.enabled = false;
							
							if(myToken == TOKEN_TYPE_WHITE){
		    					if(g.type == Goti.TYPE_WHITE)
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
		    					else
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
		    				}else{
		    					if(g.type == Goti.TYPE_BLACK)
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_NORMAL);
		    					else
		    						g.setGraphicType(Goti.GRAPHIC_TYPE_GLOW);
		    				}
						}
					}
				}
			}
		}
    }
    
    /**
     * Draw order sets the layering: board, resting tokens, the moving token over its shadow, pass
     * buttons, result messages, removed piles, the captured token in flight, icons and timers, and
     * tutorial items on top.
     */
    public void draw(GL2GameSurfaceRenderer renderer)
    { 
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glUniform1f(renderer.iAlpha, 1.0f);
    	
    	bg.draw(renderer);        
        board.draw(renderer);
        
        for(int r=0;r<gotiRoomList.length;r++){
        	for(int c=0;c<gotiRoomList[r].length;c++){
        		// selectedGoti is skipped here and drawn later so it stays above its neighbours.
        		if(gotiRoomList[r][c]!=null && gotiRoomList[r][c]!=selectedGoti)
        			gotiRoomList[r][c].draw(renderer); 
        	}
        }
        
        if(selectedGoti!=null){
        	if(gotiShadow!=null)
				gotiShadow.draw(renderer);
        	selectedGoti.draw(renderer);
        }
        
        if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
        	passBudgerWhite.draw(renderer);        
            passBudgerBlack.draw(renderer); 
        }else{
        	passBudgerCommon.draw(renderer);        
        }
        
        if(youWonMsg!=null)
        	youWonMsg.draw(renderer);
        
        if(youLostMsg!=null)
        	youLostMsg.draw(renderer);
        
        for(int i=0;i<removeGotiWhiteList.size();i++){
        	if(removeGotiWhiteList.get(i)!=removedGoti)
        		removeGotiWhiteList.get(i).draw(renderer);
        }
        
        for(int i=0;i<removeGotiBlackList.size();i++){
        	if(removeGotiBlackList.get(i)!=removedGoti)
        		removeGotiBlackList.get(i).draw(renderer);
        }
        
        if(removedGoti!=null){
        	if(gotiShadow!=null)
				gotiShadow.draw(renderer);
        	removedGoti.draw(renderer);
        }
        
        iconMe.draw(renderer);
        iconOpponent.draw(renderer);
        
        if(meTimerView!=null)
        	meTimerView.draw(renderer);
    	if(oppoentTimerView!=null)
    		oppoentTimerView.draw(renderer);
    	
    	if(isHelpShowing){
    		if(helpHand!=null)
    			helpHand.draw(renderer);
    		
    		if(helpMsg!=null)
    			helpMsg.draw(renderer);
    		
    		if(helpNextButton != null)
        		helpNextButton.draw(renderer);
        	
        	if(helpOkGotItButton != null)
        		helpOkGotItButton.draw(renderer);
    	}
    }    
    
    /**
     * Help buttons always receive touches in the tutorial. Real touches reach the board only
     * outside the tutorial and while enabled and playEnabled, because startHelpStepPart drives
     * tutorial moves itself.
     */
    public void onTouchEvent (MotionEvent event) {
    	PointF scaledPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
    	
    	
    	//-- Popups are visible
    	if (isHelpShowing) {
    		if(helpNextButton != null)
        		helpNextButton.onTouchEvent(event.getAction(), scaledPos);
        	
        	if(helpOkGotItButton != null)
        		helpOkGotItButton.onTouchEvent(event.getAction(), scaledPos);
    	}
    	
    	//-- Popups are not visible
    	if(enabled && playEnabled){
    		if(!isHelpShowing)
    			processTouchEvent(event.getAction(), scaledPos.x, scaledPos.y);
    	}
    }
    
    /**
     * Down records the start point and lets each token hit-test it; update later picks the token
     * whose isPressed flag is set. Up records the end point for update to pair with it. Pass
     * buttons receive every action.
     */
    private void processTouchEvent(int action, float touchX, float touchY){
	    switch(action){
			case MotionEvent.ACTION_DOWN:
				actionDownPoint = new PointF(touchX, touchY);
				for(int i=0;i<gotiRoomList.length;i++){
					for(int j=0;j<gotiRoomList[i].length;j++){
						if(gotiRoomList[i][j]!=null)
							gotiRoomList[i][j].onTouchEvent(touchX, touchY);
					}
				}
				break;
			case MotionEvent.ACTION_UP:	
				actionUpPoint = new PointF(touchX, touchY);
				break;
			default:
				break;				
		}
		
		
		if(renderer.gameMode == GL2GameSurfaceRenderer.GAME_ON_SAME_DEVICE){
			passBudgerWhite.onTouchEvent(action, touchX, touchY);
			passBudgerBlack.onTouchEvent(action, touchX, touchY);
		}else{
			passBudgerCommon.onTouchEvent(action, touchX, touchY);
		}
    }
	
	/**
	 * Only the looping tick needs stopping here.
	 */
	@Override
	public void destroy() {
		stopTimerSound();
	}

}
