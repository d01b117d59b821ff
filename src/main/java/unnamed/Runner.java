/*
 * Player sprite driven by an integer state. The run states (1, 4, 8, 9, 11, ±111, ±222) cycle six
 * run frames and steer x toward a mark 50 pixels from the screen centre. State 2 steps through a
 * five-frame jump, and state 3 plays a seven-frame fall after a hit. resetForNewGame calls reset
 * to choose the left or right frame sets and anchor from Sprite.direction, then initRun; startJump
 * and takeHit enter states 2 and 3. update runs only when ready is set and moves the frames and
 * position on. paint also counts ticks for the idle and blink effects, and in state 4 it can
 * switch the state back to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Runner extends TimedSprite
{      
	private Image[] frames;	
		
	
	// 6 run frames
    private Image[]
		rightRunFrames,
		leftRunFrames;
	
	
	// 5 jump frames
	private Image[]
		jumpFrames,
		leftJumpFrames,
		rightJumpFrames;
		
		
	// 7 fall frames
	private Image[]
		fallFrames,
		rightFallFrames,
		leftFallFrames;		
		
		
	// 2 frames shown after a fall
	private Image[] idleFrames;
	/**
	 * Counts paint calls while fall frame 6 is shown; update clears it when frame 6 starts.
	 */
	private int idleTicks;

	
	private Image lifeIcon, emptyHeartIcon, fullHeartIcon;
	
	private int drawAnchor;
	
	/**
	 * jumpPhase -1 means rising and 1 means landing. lane 4..6 picks the jump speeds and hold
	 * times, power lengthens the jump intervals, and slope divided by 10 is the x step in state 1.
	 */
	private int state, jumpPhase, lane, weight, power, slope;
	
	public int hearts;
    public int bonus;
	
	/**
	 * Counts paint calls during the state-4 blink.
	 */
	public int hitCounter;	
	
	
	public Runner()
	{
		lifeIcon = Engine.loadImage("/res/p/l.png");
		
			
		rightRunFrames = new Image[6];
		for (int i=0; i<rightRunFrames.length; i++) rightRunFrames[i] = Engine.loadImage("/res/atr/r" + i + ".png");
		
		leftRunFrames = new Image[6];
		for (int i=0; i<leftRunFrames.length; i++) leftRunFrames[i] = Engine.loadImage("/res/atl/r" + i + ".png");		
		
		
		rightJumpFrames = new Image[5];
		for (int i=0; i<rightJumpFrames.length; i++) rightJumpFrames[i] = Engine.loadImage("/res/atr/j" + i + ".png");
		
		leftJumpFrames = new Image[5];
		for (int i=0; i<leftJumpFrames.length; i++) leftJumpFrames[i] = Engine.loadImage("/res/atl/j" + i + ".png");
		
		
		rightFallFrames = new Image[7];
		for (int i=0; i<rightFallFrames.length; i++) rightFallFrames[i] = Engine.loadImage("/res/atr/f" + i + ".png");			
		
		leftFallFrames = new Image[7];
		for (int i=0; i<leftFallFrames.length; i++) leftFallFrames[i] = Engine.loadImage("/res/atl/f" + i + ".png");

		
		idleFrames = new Image[2];
		for (int i=0; i<idleFrames.length; i++) idleFrames[i] = Engine.loadImage("/res/st" + i + ".png");
		
		
		// Heart icons
		emptyHeartIcon = Engine.loadImage("/res/p/f0.png");
		fullHeartIcon = Engine.loadImage("/res/p/f1.png");
    }
	
	
	public final void resetForNewGame()
	{
		// Reset Runner
		reset();				
		
		hearts = 5;

		initRun();
        
        bonus = 0;
        hitCounter = 0;
		
		setX(20);
	}
	
	
	private void initRun()
	{
		state = 1;
		setFrame(0);
		
		
		switch (Sprite.direction)
		{
			case -1: setVx(10); break;
			case 1: setVx(-10); break;
		}
		
		setVy(0);


		// The run height depends on Engine.layout, 215 or 255. Any other layout leaves y
		// unchanged.
		switch (Engine.layout)
		{
			case -1: setY(215); break;
			case 1: setY(255); break;
		}
		
		
		// This equals 200 - 4 * Meter.count. Example: a count of 10 gives 160, so frames advance
		// faster as the count grows.
		setInterval(200 - (Meter.count * 20) / 5);
	}
	
	
	public final void prepare()
	{
		resetTimer();		
	}
	

	public final void reset()
	{
		switch (Sprite.direction)
		{
			case -1:
				frames = leftRunFrames;
				jumpFrames = leftJumpFrames;
				fallFrames = leftFallFrames;
			
				drawAnchor = Graphics.BOTTOM | Graphics.RIGHT;
			
				state = -111;
				setVx(10);
				break;
			case 1:
				frames = rightRunFrames;
				jumpFrames = rightJumpFrames;
				fallFrames = rightFallFrames;

				drawAnchor = Graphics.BOTTOM | Graphics.LEFT;
			
				state = 111;
				setVx(-10);
				break;
		}		
		
		// The sign of slope flips on every call.
		slope = -slope;
	}
	

	/**
	 * Vx here is whole pixels per tick, unlike obstacles: weight 10 gives 5 * direction.
	 * jumpPhase -1 marks the rising half.
	 */
	public final void startJump(int lane, int weight, int verticalSpeed, int slope)	
	{
		this.lane = lane;
		
		setFrame(0);
            
		state = 2;
        jumpPhase = -1;
        this.weight = weight;	
		
		
		setVx((this.weight/5 + 3) * Sprite.direction);
		setVy(verticalSpeed);		
		// Example: power 60 gives a 100 interval for the jump's first steps.
		setInterval(90 + power / 6);
		
		this.slope = slope;
	}
	

	public final void takeHit(int slope)
	{
		// Hearts are decremented only while at least 1, so a hit never takes them below 0 here.
		if (hearts >= 1) hearts--;		
		
		
		state = 3;
		setFrame(0);		
		

		setInterval(100);		
		// The fall indexes frames up to 7, and paint shows fall image 6 again for index 7.
		setFrameLimit(7);
		
		this.slope = slope;
	}
	

    public final void paint(Graphics g)
    {        
		switch (state)
		{		
			case 2:
				g.drawImage(jumpFrames[getFrame()], getX(), getY(), drawAnchor);			
				break;

				
			case -222:
			case -111:
			case -11:
			case 1:
			case 8:
			case 9:
			case 11:
			case 111:
			case 222:
				// Run frames are hidden once hearts reach 0.
				if (hearts > 0) g.drawImage(frames[getFrame()], getX(), getY(), drawAnchor);
				break;

            
			case 3:
				if (getFrame() == 7)
				{
					g.drawImage(fallFrames[6], getX(), getY(), drawAnchor);
				}
				else
				{
					g.drawImage(fallFrames[getFrame()], getX(), getY(), drawAnchor);

					if (getFrame() == 6)
					{
						// For 20 paint calls, one of the two idle images, alternating by parity,
						// is drawn 10 pixels behind the runner and rises 2 pixels per call.
						if (idleTicks++ < 20) g.drawImage(idleFrames[idleTicks % 2], getX() - 10 * Sprite.direction, getY() - 2 * idleTicks, drawAnchor);
					}
				}
				break;
				
				
            case 4:
				if (hearts > 0) 
				{
					// The runner is drawn on even counts only, which makes it blink. After 20
					// paints the counter resets and the runner returns to the normal run state 1.
					if (hitCounter++ < 20)
					{
						if (hitCounter % 2 == 0) g.drawImage(frames[getFrame()], getX(), getY(), drawAnchor);
					}
					else 
                    {
                        hitCounter = 0;
                        state = 1;
                    }
				}
		
				break;
		}
	}
    
	
	public final void drawHearts(Graphics g)
	{
		// Slot i sits at screenWidth - 5 - (5 - i) * 7. With width 240 and 3 hearts, full hearts
		// sit at 200, 207 and 214, and empty ones at 221 and 228.
		for (int i=hearts; i<5; i++) g.drawImage(emptyHeartIcon, Engine.screenWidth - 5 - (5 - i) * 7, 2, Graphics.LEFT | Graphics.TOP);
		if (hearts > 0) for (int i=0; i<hearts; i++) g.drawImage(fullHeartIcon, Engine.screenWidth - 5 - (5 - i) * 7, 2, Graphics.LEFT | Graphics.TOP);
		
		
		g.drawImage(lifeIcon, Engine.screenWidth / 2  + 30 - 5, 2, Graphics.LEFT | Graphics.TOP);
	}
	
	
    public final void update()
    {
		super.update();
        
        if (ready)
		{
            switch (state)
            {				
				case -222:
				case -111:
				case -11:
				case 1:
				case 4:
				case 8:
				case 9:
				case 11:
				case 111:
				case 222:
					// The interval is recomputed on every run tick, so changes to Meter.count take
					// effect while running.
					setInterval(200 - (Meter.count * 20) / 5);
					setFrame(getFrame() + 1);                                
		
					
					// Over one cycle of frames 1..6, x moves by 10 + 0 - 3 + 3 + 0 - 10 = 0 and y
					// by 5 + 0 - 5 + 5 + 0 - 5 = 0. The runner bobs but does not drift.
					switch (getFrame())
					{
						case 1: setVx(10 * Sprite.direction); setVy(5); break;
						case 2: setVx(0); setVy(0); break;
						case 3: setVx(-3 * Sprite.direction); setVy(-5); break;
						case 4: setVx(3 * Sprite.direction); setVy(5); break;
						case 5: setVx(0); setVy(0); break;
						case 6: setFrame(0); setVx(-10 * Sprite.direction); setVy(-5); break;
					}						
                    
                    setX(getX() + getVx());                    
                    setY(getY() + getVy());
					
					
					System.out.println("zhuangtai="+state);
					
					// State 11 walks right 2 pixels per tick until it reaches screenWidth/2 - 50,
					// then becomes run state 1.
					if(state==11)
					{
						if(getX()<Engine.screenWidth/2-50)
						{
							setX(getX() + 2);
							break;
						}
						else
						{
							state=1;
							break;
						}
					}
					// State 111 walks left to the same mark, then becomes 8; state -111 goes to 8
					// at once.
					if(state==111)
					{
						if(getX()>Engine.screenWidth/2-50)
						{
							setX(getX() - 2);
							break;
						}
						else
						{
							state=8;
							break;
						}
					}					
					if(state==-111)
					{						
						state=8;
						break;
					}					
					
					// State 8 walks 2 pixels per tick toward the mark for the current direction
					// (centre + 50 or centre - 50), then becomes 9.
					if(state==8)
					switch (Sprite.direction)
					{							
						case -1: 
							if(getX()<Engine.screenWidth/2+50)
							{
								setX(getX() + 2);
								break;
							}
							else
							{
								state=9;
								break;
							}
						case 1: 
							if(getX()>Engine.screenWidth/2-50)
							{
								
								setX(getX() - 2);
								break;
							}
							else
							{
								state = 9;
								break;
							}
							
							
						default: break;
					}		
					
					
                    // State 1 keeps x within 5 pixels of the mark. Past it on one side it moves by
                    // slope / 10; short of it on the other side it steps 2 pixels back. Example:
                    // direction 1 and width 240 give mark 70, so x 60 moves to 62.
                    if(state==1)
                    switch (Sprite.direction)
					{							
						case -1: 
							if(getX()<Engine.screenWidth/2+50-5)
							{
								setX(getX() + this.slope / 10);
								break;
							}
                            else if(getX()>Engine.screenWidth/2+50+5)
                            {
                                setX(getX() - 2);
                                break;
                            }
                            else
                            {
                                break;
                            }
						case 1: 
							if(getX()>Engine.screenWidth/2-50+5)
							{
								setX(getX() + this.slope / 10);
								break;
							}
                            else if(getX()<Engine.screenWidth/2-50-5)
                            {
                                setX(getX() + 2);
                                break;
                            }
							else
                            {
                                break;
                            }
							
							
						default: break;
					}		
                    
                    if(state==222)
					{
						setX(getX() + 2);
						break;
					}
					// State -222 steps left until x reaches screenWidth/2 + 50, then becomes 8.
					if(state==-222)
					{						
						if(getX()>Engine.screenWidth/2+50)
						{
							setX(getX() - 2);
						}
						else
						{
							if(getX()>Engine.screenWidth/2+50)
							{
								
								setX(getX() - 2);								
							}
							else
							{
								state=8;
								break;
							}
						}
					}
                    // During the blink state, x is pinned to the mark for the current direction.
                    if(state==4)
                    {
                        switch (Sprite.direction)
                        {
                            case -1:
                                setX(Engine.screenWidth/2+50);
                                break;
                            case 1:
                                setX(Engine.screenWidth/2-50);
                                break;
                            										
                        }
                    }
					break;
				
				
				// Jumping				
				case 2:
					// Frame 0 applies the launch speed, frame 1 rises or lands once jumpPhase is
					// 1, frame 2 holds the apex, frame 3 starts the descent, frame 4 returns to
					// running.
					switch (getFrame())
					{	
						case 0:
							setFrame(1);
							setY(getY() + getVy());
							break;
						
						case 1:
							setFrame(2);
							
							switch (this.jumpPhase)
							{
								case -1:
									{									
										switch (this.lane)
										{
											// The lane sets the speed of the single rising step.
											// Other lanes keep the verticalSpeed given to
											// startJump.
											case 4: setVy(-20); break;
											case 5: setVy(-25); break;
											case 6: setVy(-30); break;
										}

										setY(getY() + getVy());
										setX(getX() + getVx());
									}break;
								
								case 1:
									switch (Engine.layout)
									{
										// The landing height is 5 pixels below the run height that
										// initRun sets for the same layout.
										case -1: setY(220); break;
										case 1: setY(260); break;
									}
									
									// Frame 4 makes the next tick call initRun.
									setFrame(4);									
							
									setInterval(160 + (power) / 15);
									setX(getX() + getVx());								
									break;	
									
								default:
									setX(getX() + getVx());			
									break;
							}		
							// Returning skips the x step at the end of the jump case, so frame 1
							// moves x only once.
							return;

						
						case 2:		
							setFrame(3);
							
							switch (lane)
							{
								// Apex hold time. Example: lane 5 with power 60 holds for 960.
								case 4: setInterval(800 + power); break;
								case 5: setInterval(900 + power); break;
								case 6: setInterval(1000 + power); break;
							}
					
							setVy(0);
							break;
						

						case 3:		
                        	// Back to frame 1 with jumpPhase 1, so the next tick takes the
                        	// landing branch after this single downward step.
                        	setFrame(1);
                            jumpPhase = 1;	
							
							switch (lane) 
							{
								// The descent speed matches the rise speed for the same lane, and
								// the landing branch then sets y absolutely.
								case 4: setVy(20); setInterval(120 + (power) / 15); break;
								case 5: setVy(25); setInterval(100 + (power) / 15); break;
								case 6: setVy(30); setInterval(80 + (power) / 15); break;
							}
							
							
                            setY(getY() + getVy());
							break;

						

						// Back to running
						case 4:					
							initRun();
                            bonus = 0;
							break;
					}
						
					setX(getX() + getVx());
					break;
				
				
				// Falling after a hit
				case 3:
					setFrame(getFrame() + 1);

					
					switch (getFrame())
					{
						// Frame 5 has no case, so it repeats frame 4's speeds.
						case 1: setVx(10 * Sprite.direction); setVy(-20); break;
						case 2: setVy(-15); break;
						case 3: setVy(16); break;
						case 4: setVy(12); break;

						case 6:
							setVx(7 * Sprite.direction);
							setVy(7);
						
							// Ground is 260 here whatever Engine.layout is.
							setY(260);
							idleTicks = 0;
							
							setInterval(1000);
							// Returning skips the movement below, and the 1000 interval holds the
							// fallen pose.
							return;
						
						case 7:
							// The runner returns to running in the blinking state 4, placed near
							// the mark. Otherwise the frame goes back to 0 and the fall plays
							// again.
							if (hearts >= 0)
							{
								initRun();
								state = 4;
                                
                                switch (Sprite.direction)
                                {
                                    case -1:
                                        setX(Engine.screenWidth/2+55);
                                        break;
                                    case 1:
                                        setX(Engine.screenWidth/2-60);
                                        break;
                                }
                                    
								
                                bonus = 0;
							}
							else setFrame(0);
							
							
							return;
					}
					
					setX(getX() + getVx());                    
                    setY(getY() + getVy());
					break;
			}
		}        
    }

	
	public final int getState() { return state; }
	public final void setState(int state) { this.state = state; }
	
	
	public final int getPower() { return power; }
	public final void setPower(int power) { this.power = power; }		    
}
