/*
 * Runs a full-screen MIDP game on one Canvas: a loop thread in run asks for a repaint about every
 * 60 ms, and paint both draws and advances whatever screen screenState selects, while keyPressed
 * moves between screens. The screens go from a timed bar (-1) to a sound prompt (-11), a title
 * image (0), the ScreenView menu (1), a scripted tutorial (-3 and -5, drawn by drawPlayfield),
 * play (3), and the score and submit screens (11 and 6). Road actors sit in the actors Vector at
 * fixed indices, with currentActor naming the one in use; the hero, lamps, slot obstacles and
 * layers are painted and updated directly. menu.selectedIndex serves as both menu cursor and
 * tutorial page, and score doubles as a small choice value in some menu states. restartGame
 * creates the ticker and the lamps that play state 3 uses.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BackgroundLayer;
import unnamed.Car;
import unnamed.Cloud;
import unnamed.Engine;
import unnamed.Gate;
import unnamed.Lamp;
import unnamed.Meter;
import unnamed.Obstacle;
import unnamed.Pedestrian;
import unnamed.ProgressBar;
import unnamed.Runner;
import unnamed.Sign;
import unnamed.Sprite;

/**
 * Acts as the Canvas, as the Runnable of its own loop thread and as the owner of every game
 * object; ScreenView gets this canvas as owner, and keyPressed changes canvas fields through
 * menu.owner, so most fields are package-private.
 */
public final class GameCanvas extends Canvas implements Runnable {
    GameMIDlet midlet;
    /**
     * Created only by restartGame and dropped by releaseResources; the jump keys and the gate exit
     * call into it.
     */
    GameTicker ticker;
    /**
     * Created on the first submit choice in state 6 and reused after that; releaseResources drops
     * it.
     */
    ScoreSubmitForm resultScreen;
    GlobalScoreForm controller;
    /**
     * Shared frame counter: it paces the timed bar in state -1, climbs and is held at 20 in state
     * -3, and times the rising banner in state 3.
     */
    int stepCounter;
    Engine core;
    /**
     * Game score, drawn as five digits in state 3 and cleared by restartGame; menu states -20,
     * -100 and 30 reuse it as a choice from 1 to 3.
     */
    int score;
    Image scoreBanner;
    /**
     * One image slot reused by several screens: the image under the bar in state -1, the state 0
     * image, the banner loaded by restartGame, and the image shown after the hearts run out.
     */
    Image overlayImage;
    ScreenView menu;
    /**
     * Ten digit glyphs indexed by digit value; itemImages holds three icons indexed by actor kind
     * minus 4.
     */
    Image[] digitImages;
    Image[] itemImages;
    private Image backgroundImage;
    private Thread loopThread;
    int screenState; // Current UI screen state
    private Image soundIcon;
    /**
     * Toggled by both soft keys in state 3; while it is true, state 3 draws only the PAUSE text
     * and run stops counting seconds.
     */
    boolean paused;
    /**
     * Set only when hideNotify stops music that was playing.
     */
    private boolean pendingResume = false;
    private long frameStart; // Timestamp when frame started
    private long secondStart; // Timestamp for one-second interval
    private long frameTime; // Time spent on the frame in ms
    int frameCount; // Seconds counted while not paused
    /**
     * Becomes false once run sees 1000 ms pass and true again at the top of run's next pass; paint
     * resets the sprite timers on frames that see it false.
     */
    boolean secondTicked; // Flag for one-second timing

    /**
     * The actor now on the road in play or shown in the tutorial; every assignment takes it from
     * actors.
     */
    Sprite currentActor; // Current active Sprite
    /**
     * The constructor fixes the order and the code uses raw indices: 0 to 3 hold the obstacles
     * configured 1, 2, 4 and 5, 4 and 5 hold the two Pedestrians, and 6 holds the car.
     */
    Vector actors;
    Runner hero;
    BackgroundLayer backgroundLayer;
    Sign sign;
    Cloud cloud;

    private Pedestrian bonusLeft;
    private Pedestrian bonusRight;
    /**
     * slotThree and slotSix are kept out of actors; state 3 paints and updates them every frame
     * alongside the sign and cloud.
     */
    Obstacle slotThree;
    Obstacle slotSix;
    private Obstacle slotOne;
    private Obstacle slotTwo;
    private Obstacle slotFour;
    private Obstacle slotFive;
    /**
     * Built around the hero and stored at actors index 6; restartGame resets its type, speed and
     * position.
     */
    private Car car;
    Gate gate;
    ProgressBar progressBar;
    /**
     * Checked every frame in state 3; while it is true, the overlay banner rises for 30 frames and
     * then adds 50 to the score.
     */
    boolean bannerVisible;

    /**
     * Two lamps created per game in restartGame; index 1 is painted behind the actors and index 0
     * in front of the hero.
     */
    Lamp[] poles;

    Meter meter;

    public GameCanvas(GameMIDlet owner, Engine engine) {
        this.midlet = owner;
        this.setFullScreenMode(true);
        this.controller = new GlobalScoreForm(owner);
        this.core = engine;
        // Direction 1 is paired with Engine.boxShift 0, and direction -1 with boxShift -1. The
        // gate-crossing code restores the same pairing after each flip.
        Sprite.direction = 1;
        Engine.boxShift = 0;
        // Starts at -1, the timed bar, which paint moves on to the sound prompt -11 without any
        // key.
        this.screenState = -1;
        // Engine.soundState 1 means music on and 2 means off, as keyPressed and hideNotify use them.
        engine.soundState = 1;
        this.menu = new ScreenView(this, 0);
        this.meter = new Meter();

        this.overlayImage = Engine.loadImage("/res/l_s60.png");

        this.soundIcon = Engine.loadImage("/sound.png");

        // Loads 0.png to 9.png, so digitImages[d] draws digit d.
        this.digitImages = new Image[10];
        for (int d = 0; d < digitImages.length; d++) {
            digitImages[d] = Engine.loadImage("/res/p/n/" + d + ".png");
        }

        // Loads n4 to n6, so itemImages[kind - 4] matches the kinds 4, 5 and 6 that the jump keys
        // compare against.
        this.itemImages = new Image[3];
        for (int i = 0; i < itemImages.length; i++) {
            itemImages[i] = Engine.loadImage("/res/n" + (i + 4) + ".png");
        }
        this.scoreBanner = Engine.loadImage("/res/p/sc.png");

        this.actors = new Vector();

        this.hero = new Runner();
        this.backgroundLayer = new BackgroundLayer();
        this.progressBar = new ProgressBar();
        this.gate = new Gate();
        this.sign = new Sign();
        this.cloud = new Cloud();

        // The order of the addElement calls below fixes the actors indices that restartGame, paint
        // and the tutorial pages use.
        this.slotThree = new Obstacle(3);
        this.slotSix = new Obstacle(6);
        this.slotOne = new Obstacle(1);
        this.actors.addElement(slotOne);
        this.slotTwo = new Obstacle(2);
        this.actors.addElement(slotTwo);
        this.slotFour = new Obstacle(4);
        this.actors.addElement(slotFour);
        this.slotFive = new Obstacle(5);
        this.actors.addElement(slotFive);

        // restartGame repeats both loadPeople calls with the same arguments for every new game.
        this.bonusLeft = new Pedestrian();
        bonusLeft.loadPeople(1);
        this.actors.addElement(bonusLeft);
        this.bonusRight = new Pedestrian();
        bonusRight.loadPeople(2);
        this.actors.addElement(bonusRight);

        // Added last, at index 6, the index that paint's car-between-actors rule checks.
        this.car = new Car(hero);
        this.actors.addElement(car);
    }

    final void startGameLoop() {
        // No new thread is started when called from the loop thread itself; from any other thread
        // each call creates and starts a new loop thread.
        if (Thread.currentThread() != this.loopThread) {
            this.loopThread = new Thread(this);
            this.loopThread.start();
        }
    }

    final void restartGame() {
        // Puts the canvas straight into play state 3, unpaused and with frameCount 0, which makes
        // the difficulty ramp fire on the first painted frame.
        this.stepCounter = 0;
        this.screenState = 3;
        this.paused = false;
        this.frameCount = 0;
        // Same direction and boxShift pairing as the constructor, so every game starts facing
        // direction 1.
        Engine.layout = 1;
        Sprite.direction = 1;
        Engine.boxShift = 0;
        this.score = 0;
        this.overlayImage = null;
        // This is the banner that paint raises while bannerVisible is set, until the hearts run
        // out and go.png replaces it.
        this.overlayImage = Engine.loadImage("/res/bs.png");
        // releaseResources sets ticker to null, so it has to run before the new GameTicker is
        // created; called after it, it would throw the new ticker away.
        this.releaseResources();

        this.ticker = new GameTicker(this);
        // Each actor is configured again, since a previous game or the tutorial's layoutActors
        // leaves changed positions, speeds, sizes and counts.
        this.slotThree.configure(3);
        this.slotSix.configure(6);
        this.bonusLeft.loadPeople(1);
        this.bonusRight.loadPeople(2);
        this.slotOne.configure(1);
        this.slotTwo.configure(2);
        this.slotFour.configure(4);
        this.slotFive.configure(5);
        this.car.setType(1);
        // Sprite.direction was set to 1 above, so this switch always takes case 1 and anchors the
        // car at 36.
        switch (Sprite.direction) {
            case -1:
                this.car.anchor = 40;
                break;
            case 1:
                this.car.anchor = 36;
        }
        // With direction 1 this gives vx -50, and the car starts 40 px right of the centre.
        this.car.setVx(-1 * Sprite.direction * 50);
        this.car.setX(Engine.screenWidth / 2 + 40);
        // hintWidth is used as the car's width when placing the hint icon in paint.
        this.car.hintWidth = 65;
        this.car.setFrameLimit(14);
        this.car.setOffset(40);
        this.car.setSize(35);
        // Meter.count is static, so it is cleared here for the new game.
        Meter.count = 0;
        this.hero.resetForNewGame();
        // A new pair of lamps for each game; the gate flip in paint calls placeForSide again after
        // the scene turns.
        this.poles = new Lamp[2];
        for (int p = 0; p < poles.length; p++) {
            poles[p] = new Lamp(p);
            poles[p].placeForSide(p);
        }
        this.progressBar.restart();
        // Stage -1 with fillOffset 0 enables the key hint that paint draws above the current
        // actor.
        this.progressBar.stage = -1;
        ProgressBar.fillOffset = 0;
        this.gate.repositionGate();
        // Masking with 0x7fffffff clears the sign bit so the remainder is 0 to 3, so the first
        // actor is always one of the four obstacles and never a Pedestrian or the car.
        int startIndex = (Engine.random.nextInt() & 0x7fffffff) % 4;
        this.currentActor = (Sprite) this.actors.elementAt(startIndex);
    }

    final void releaseResources() {
        this.ticker = null;
        this.resultScreen = null;
        // Once both references are dropped, the VM is asked to collect garbage before the next
        // screen loads its images.
        System.gc();
    }

    public final void paint(Graphics g) {
        // Each case draws one screen, and several also advance their state, so the paint rate set
        // by run is the clock for the whole game.
        switch (this.screenState) {
            // Sound prompt on a white screen; keyPressed state -11 handles the Yes and No soft
            // keys.
            case -11:
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight + 20);
                g.drawImage(this.soundIcon, Engine.screenWidth / 2, Engine.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

                TextRenderer.setFontMode(0);

                TextRenderer.drawText(g, "No(#)", Engine.screenWidth - 5, Engine.screenHeight - 18, Graphics.TOP + Graphics.RIGHT);
                TextRenderer.drawText(g, "Yes(*)", 5, Engine.screenHeight - 18, Graphics.TOP + Graphics.LEFT);
                break;
            // No keyPressed case handles -5, so keys do nothing while this tutorial view runs.
            case -5:
                drawPlayfield(g);
                break;
            // Tutorial screen opened from the menu; stepCounter climbs by one each frame and is
            // held at 20 by the case below.
            case -3:

                g.setColor(0x000000);
                g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
                stepCounter++;
                switch (stepCounter) {
                    case 21:
                        stepCounter--;
                        break;
                    default:

                        break;
                }
                drawPlayfield(g);
                break;
            // Timed bar: a 100 px black track with a red fill of width stepCounter - 5, which
            // starts growing at counter 5 and fills the track at 105.
            case -1:
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
                g.drawImage(this.overlayImage, Engine.screenWidth / 2, Engine.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                this.stepCounter++;
                if (this.stepCounter < 105) {
                    g.setColor(0x000000);
                    g.fillRect((Engine.screenWidth - 100) / 2, Engine.screenHeight - 20, 100, 10);
                }
                if (this.stepCounter <= 105 && this.stepCounter >= 5) {
                    // The extra step and the step back change the fill speed in bands: 11 to 15
                    // and 61 to 90 gain two per frame, while a counter of 20 goes to 21 here and
                    // back to 20 below, so 16 to 60 gain one.
                    if (this.stepCounter > 10 && this.stepCounter <= 90) {
                        this.stepCounter++;
                    }
                    if (this.stepCounter > 15 && this.stepCounter <= 60) {
                        this.stepCounter--;
                    }
                    g.setColor(0xFF0000);

                    g.fillRect((Engine.screenWidth - 100) / 2, Engine.screenHeight - 20, this.stepCounter - 5, 10);

                }
                // 105 is the last full-bar frame; the next frame switches to the sound prompt and
                // swaps in it.png, which the title state 0 draws.
                switch (this.stepCounter) {
                    case 105:

                        break;
                    case 106:
                        this.screenState = -11;
                        this.stepCounter = 0;

                        this.overlayImage = null;
                        this.overlayImage = Engine.loadImage("/res/it.png");
                    default:

                        break;
                }
                break;
            // Title image drawn at the top-left; the confirm key in keyPressed state 0 opens the
            // menu.
            case 0:

                g.drawImage(this.overlayImage, 0, 0, Graphics.LEFT + Graphics.TOP);
                break;
            // Falls through into case 2's break, so only the menu is drawn.
            case 1:
                this.menu.paint(g);

            case 2:
                break;
            case 3:
                // When paused, this whole block is skipped and only the PAUSE text below is drawn,
                // with no clearing of the screen.
                if (!this.paused) {
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, Engine.screenWidth, 260);

                    // Score banner followed by five score digits
                    g.drawImage(this.scoreBanner, 2, 2, Graphics.TOP + Graphics.LEFT);
                    // Place values are taken off from the ten-thousands down and drawn at x 62 to
                    // 94 in 8 px steps; for example, 1234 draws 0, 1, 2, 3 and 4.
                    int remaining = this.score;
                    g.drawImage(this.digitImages[remaining / 10000], 62, 2, Graphics.TOP + Graphics.LEFT);
                    remaining = remaining % 10000;
                    g.drawImage(this.digitImages[remaining / 1000], 70, 2, Graphics.TOP + Graphics.LEFT);
                    remaining = remaining % 1000;
                    g.drawImage(this.digitImages[remaining / 100], 78, 2, Graphics.TOP + Graphics.LEFT);
                    remaining = remaining % 100;
                    g.drawImage(this.digitImages[remaining / 10], 86, 2, Graphics.TOP + Graphics.LEFT);
                    remaining = remaining % 10;
                    g.drawImage(this.digitImages[remaining], 94, 2, Graphics.TOP + Graphics.LEFT);

                    // Drawn back to front: sign and cloud, the two slot obstacles, the background
                    // layer, the far lamp, then the gate or the current actor, the hero with
                    // hearts, and the near lamp.
                    this.sign.paint(g);
                    this.cloud.paint(g);
                    this.slotThree.paint(g);
                    this.slotSix.paint(g);
                    this.backgroundLayer.paint(g);
                    this.poles[1].paint(g);
                    if (this.progressBar.complete) {
                        this.gate.paint(g);
                    } else {
                        this.currentActor.paint(g);
                    }
                    this.hero.paint(g);
                    this.hero.drawHearts(g);
                    this.poles[0].paint(g);
                    g.setColor(0xFFFFFF);
                    // Clears the band from y 262 down before the progress bar and meter are drawn
                    // on it.
                    g.fillRect(0, 262, Engine.screenWidth, Engine.screenHeight - 180 - 2);
                    this.progressBar.paint(g);
                    this.meter.paint(g);
                    // The hint appears only while stage is -1 and the fill offset is within two
                    // thirds of the bar image width.
                    if (this.progressBar.stage == -1 && ProgressBar.fillOffset <= 2 * this.progressBar.image.getWidth() / 3) {
                        int actorWidth = this.currentActor.getOffset();
                        if (this.currentActor instanceof Car) {
                            // The car's frame width is not used. hintWidth (65 after restartGame)
                            // centres the icon instead.
                            actorWidth = ((Car) this.currentActor).hintWidth;
                        }
                        // The icon for the actor's kind sits half its width ahead in the facing
                        // direction and 10 px above its top; for the car facing right that is 65 /
                        // 2 = 32 px right of its x.
                        g.drawImage(this.itemImages[this.currentActor.getKind() - 4],
                                this.currentActor.getX() + actorWidth / 2 * Sprite.direction,
                                this.currentActor.getY() - this.currentActor.getSize() - 10,
                                Graphics.BOTTOM + Graphics.HCENTER);
                    }
                    if (this.bannerVisible) {
                        // With the post-increment, compared values 0 to 29 draw the banner 2 to 60
                        // px above the centre; the 31st frame clears the flag, resets the counter
                        // and awards 50.
                        if (this.stepCounter++ < 30) {
                            g.drawImage(this.overlayImage, Engine.screenWidth / 2,
                                    Engine.screenHeight / 2 - 2 * this.stepCounter, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            this.bannerVisible = false;
                            this.stepCounter = 0;
                            this.score += 50;
                        }
                    }
                    // Once the hearts run out, hitCounter counts frames: on the fifth the overlay
                    // becomes go.png, and from the seventh it is drawn every frame until confirm
                    // leads to the score screen.
                    if (this.hero.hearts <= 0) {
                        this.hero.hitCounter++;
                        switch (this.hero.hitCounter) {
                            case 5:
                                this.overlayImage = null;
                                this.overlayImage = Engine.loadImage("/res/go.png");
                                break;
                            default:
                                break;
                        }
                        if (this.hero.hitCounter > 6) {
                            g.drawImage(this.overlayImage, Engine.screenWidth / 2, Engine.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }

                    // The moving parts' timers are reset on frames that see secondTicked false,
                    // except that the hero's timer is left alone once no hearts remain.
                    if (!this.secondTicked) {
                        if (this.hero.hearts >= 1) {
                            this.hero.resetTimer();
                        }
                        this.backgroundLayer.resetTimer();
                        this.sign.resetTimer();
                        this.cloud.resetTimer();
                        for (int p = 0; p < this.poles.length; p++) {
                            this.poles[p].resetTimer();
                        }
                        this.slotThree.resetTimer();
                        this.slotSix.resetTimer();
                    }
                    // The hero and every scenery layer update each frame, and then the meter is
                    // fed the hero's state.
                    this.hero.update();
                    this.backgroundLayer.update();
                    this.sign.update();
                    this.cloud.update();
                    for (int p = 0; p < this.poles.length; p++) {
                        this.poles[p].update();
                    }
                    this.slotThree.update();
                    this.slotSix.update();
                    this.meter.advance(this.hero.getState());
                    // Once the progress bar is complete, the gate replaces the stream of actors;
                    // until then actors keep coming and the bar advances.
                    if (this.progressBar.complete) {
                        // Hero probe is 5x30, placed 35 px ahead in the facing direction. boxShift
                        // shifts the gate box left by width + 50 only when facing left. For
                        // example, with a 40 px gate and direction -1, the box starts at gateX -
                        // 90.
                        if (Sprite.collides(this.hero.getX() + 35 * Sprite.direction, this.hero.getY() - 35, 5, 30,
                                this.gate.getX() + (this.gate.getOffset() + 50) * Engine.boxShift,
                                this.gate.getY() - 20, this.gate.getOffset(), this.gate.getSize())) {
                            // Reaching the gate turns the whole scene around
                            Sprite.direction = -Sprite.direction;
                            // Every moving part has to flip together. boxShift is then reset to match
                            // the new direction.
                            this.gate.setVx(-this.gate.getVx());
                            for (int p = 0; p < this.poles.length; p++) {
                                this.poles[p].placeForSide(p);
                            }
                            this.backgroundLayer.resetLayer();
                            this.hero.reset();
                            // Only the seven actors in the Vector are reset in this block;
                            // slotThree and slotSix are not.
                            for (int a = 0; a < this.actors.size(); a++) {
                                ((Sprite) this.actors.elementAt(a)).reset();
                            }
                            if (Sprite.direction == 1) {
                                Engine.boxShift = 0;
                            } else {
                                Engine.boxShift = -1;
                            }
                            this.gate.setOffset(-10);
                            this.gate.setSize(-10);
                        }
                        // The gate follows the same once-per-second timer reset as the other
                        // parts.
                        if (!this.secondTicked) {
                            this.gate.resetTimer();
                        }
                        this.gate.update();
                        // In hero state 9 the next stretch starts once the gate is past x < 0 when
                        // facing 1, or past screenWidth + 20 when facing -1; the hero bonus is
                        // cleared on every frame in this state.
                        if (this.hero.getState() == 9) {
                            switch (Sprite.direction) {
                                case -1:
                                    if (this.gate.getX() > Engine.screenWidth + 20) {
                                        this.ticker.nextStretch();
                                    }
                                    break;
                                case 1:
                                    if (this.gate.getX() < 0) {
                                        this.ticker.nextStretch();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            this.hero.bonus = 0;
                        }
                    } else {
                        // The actor and the progress bar share the once-per-second timer reset.
                        if (!this.secondTicked) {
                            this.currentActor.resetTimer();
                            this.progressBar.resetTimer();
                        }
                        // An actor that reports active is replaced, and the replacement is set
                        // inactive at once, so it stays current until it reports active again.
                        if (this.currentActor.isActive()) {
                            // nextIndex is 0 to 5, so the random pick never lands on the car,
                            // which comes only through the first branch.
                            int nextIndex = (Engine.random.nextInt() & 0x7fffffff) % 6;
                            // Unless the stage is 3 or 4, the car at index 6 is put between any two
                            // other actors. A random actor follows the car, and also any actor
                            // while the stage is 3 or 4.
                            if (this.progressBar.stage != 3 && this.progressBar.stage != 4 && this.actors.indexOf(this.currentActor) != 6) {
                                this.currentActor = (Sprite) this.actors.elementAt(6);
                                this.currentActor.setActive(false);
                            } else {
                                this.currentActor = (Sprite) this.actors.elementAt(nextIndex);
                                this.currentActor.setActive(false);
                            }
                        }
                        this.currentActor.update();
                        // Same probe shape as at the gate but 25 px ahead, and skipped in hero
                        // state 4; with boxShift -1 the actor's box starts offset px left of its
                        // x, so an actor at x 100 with offset 20 spans 80 to 100.
                        if (this.hero.getState() != 4 && Sprite.collides(this.hero.getX() + 25 * Sprite.direction,
                                this.hero.getY() - 35, 5, 30,
                                this.currentActor.getX() + this.currentActor.getOffset() * Engine.boxShift,
                                this.currentActor.getY() - 20, this.currentActor.getOffset(),
                                this.currentActor.getSize())) {
                            // The hero's bonus picks the outcome: -1 or 0 means takeHit with the
                            // actor's speed unless the hero is in state 3; 1 calls startJump with
                            // the actor's kind, offset, negated size and speed unless the hero is
                            // in state 2; any other value does nothing.
                            switch (this.hero.bonus) {
                                case -1:
                                case 0:
                                    if (this.hero.getState() != 3) {
                                        this.hero.takeHit(this.currentActor.getVx());
                                    }
                                    break;
                                case 1:
                                    if (this.hero.getState() != 2) {
                                        this.hero.startJump(this.currentActor.getKind(),
                                                this.currentActor.getOffset(), -this.currentActor.getSize(),
                                                this.currentActor.getVx());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        this.progressBar.update();
                    }
                    // Difficulty ramp every six seconds
                    if (this.frameCount % 6 == 0 && this.progressBar.stage != 3) {
                        // Each ramp also adds one point while any heart remains.
                        if (this.hero.hearts > 0) {
                            this.score++;
                        }
                        // The actor's interval drops by 10 per ramp and stops once it is 80 or
                        // less (100, 90, 80, then no change); hero power drops by 20 while above
                        // -600.
                        if (this.currentActor.getInterval() > 80) {
                            this.currentActor.setInterval(this.currentActor.getInterval() - 10);
                        }
                        if (this.hero.getPower() > -600) {
                            this.hero.setPower(this.hero.getPower() - 20);
                        }
                        if (this.backgroundLayer.getInterval() > 80) {
                            this.backgroundLayer.setInterval(this.backgroundLayer.getInterval() - 10);
                        }
                        // Speeds grow in the facing direction: the background layer by 2 up to a
                        // magnitude of 30, and the current actor by 3 with no limit; the car keeps
                        // its speed.
                        if (Sprite.direction == 1) {
                            if (this.backgroundLayer.getVx() > -30) {
                                this.backgroundLayer.setVx(this.backgroundLayer.getVx() - 2);
                            }
                            if (!(this.currentActor instanceof Car)) {
                                this.currentActor.setVx(this.currentActor.getVx() - 3);
                            }
                        } else {
                            if (this.backgroundLayer.getVx() < 30) {
                                this.backgroundLayer.setVx(this.backgroundLayer.getVx() + 2);
                            }
                            if (!(this.currentActor instanceof Car)) {
                                this.currentActor.setVx(this.currentActor.getVx() + 3);
                            }
                        }
                        // Setting 1 instead of 0 means the next ramp waits until run has counted
                        // five more seconds, at frameCount 6.
                        this.frameCount = 1;
                    }
                    break;
                }
                // Reached only when paused, because the unpaused branch ends in its own break.
                TextRenderer.setFontMode(0);
                TextRenderer.drawText(g, "PAUSE", Engine.screenWidth / 2, Engine.screenHeight / 2 - 15, Graphics.TOP + Graphics.HCENTER);
                break;
            // Submit prompt opened from menu state 6; keyPressed state 6 opens the form with the
            // Yes or No choice.
            case 6:
                drawBackground(g);

                // The text is handed to the renderer again on every frame, and its lines are drawn
                // from y 70.
                this.core.textRenderer.setText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
                TextRenderer.setFontMode(1);

                this.core.textRenderer.drawLines(g, 70, 16, Graphics.TOP + Graphics.HCENTER);
                TextRenderer.drawText(g, "No(#)", Engine.screenWidth - 5, Engine.screenHeight - 18, Graphics.TOP + Graphics.RIGHT);
                TextRenderer.drawText(g, "Yes(*)", 5, Engine.screenHeight - 18, Graphics.TOP + Graphics.LEFT);
                break;
            // Final score screen; any key moves on to state 6, and this case falls through to
            // default's break.
            case 11:
                drawBackground(g);
                TextRenderer.setFontMode(1);

                TextRenderer.drawText(g, "Total Score: " + this.score, Engine.screenWidth / 2, Engine.screenHeight / 2, Graphics.TOP + Graphics.HCENTER);

            default:
                break;
        }
    }

    /**
     * Tutorial scene. tutorialFrame is used as its frame counter; each page runs for about 200 frames
     * and then advances menu.selectedIndex through pages 1..4.
     */
    final void drawPlayfield(Graphics ga) {
        // The top 220 px form the play strip, split by a 2 px black line at the centre.
        ga.setColor(0xFFFFFF);
        ga.fillRect(0, 0, Engine.screenWidth, 220);

        ga.setColor(0x000000);
        ga.fillRect(Engine.screenWidth / 2 - 1, 0, 2, 220);

        // The hero keeps its usual timer reset and update, and then its x is pinned to 30 so it
        // stays in place while the actors move.
        if (!this.secondTicked) {
            this.hero.resetTimer();
        }
        this.hero.paint(ga);
        this.hero.update();

        this.hero.setX(30);

        // Clears the band from y 222 where the item icons and the Press label are drawn.
        ga.setColor(0xFFFFFF);
        ga.fillRect(0, 222, Engine.screenWidth, Engine.screenHeight - 180 - 2 + 40);

        Graphics core = ga;
        GameCanvas canvas = this;

        // One tutorial frame passes per paint; the page check below runs before the cue switch, so
        // a counter past 200 turns the page before any cue can see it.
        canvas.core.tutorialFrame++;

        if (canvas.core.tutorialFrame > 200) {
            // Pages 1 and 2 move on after 200 frames with the counter reset and the actors laid
            // out again; page 3 only moves to 4 and keeps its counter, so page 4 ends after about
            // 20 more frames, past 220. It then loops back to page 1 when opened with menu state
            // -99, and otherwise starts a game.
            switch (canvas.menu.selectedIndex) {
                case 1:
                    canvas.menu.selectedIndex = 2;
                    canvas.core.tutorialFrame = 0;
                    canvas.layoutActors();
                    break;
                case 2:
                    canvas.menu.selectedIndex = 3;
                    canvas.core.tutorialFrame = 0;
                    canvas.layoutActors();
                    break;
                case 3:
                    canvas.menu.selectedIndex = 4;
                    break;
                case 4:
                    if (canvas.core.tutorialFrame > 220) {
                        if (canvas.menu.state == -99) {
                            canvas.menu.selectedIndex = 1;
                            Engine engine = canvas.core;
                            engine.tutorialFrame = 0;
                            canvas.layoutActors();
                            break;
                        }
                        canvas.restartGame();
                    }
                    break;
            }
        } else if (canvas.core.tutorialFrame % 30 == 0 && canvas.hero.getState() != 2) {
            canvas.hero.setState(2);
            canvas.hero.startJump(4, 10, -40, -10);
        }

        // The icon at index page minus 1 blinks: it and its Press label are hidden on counter
        // values divisible by 8. Page 4 matches no index, so all three icons are drawn plain
        // there.
        for (int i = 0; i < canvas.itemImages.length; i++) {
            if (i == canvas.menu.selectedIndex - 1) {
                if (canvas.core.tutorialFrame % 8 != 0) {
                    core.drawImage(canvas.itemImages[i], 60 + i * 50, 232, Graphics.TOP + Graphics.LEFT);

                    TextRenderer.setFontMode(0);

                    TextRenderer.drawText(core, "Press", 70 + i * 50, 272, Graphics.TOP + Graphics.HCENTER);
                }
            } else {
                core.drawImage(canvas.itemImages[i], 60 + i * 50, 232, Graphics.TOP + Graphics.LEFT);
            }
        }

        // Each page is a fixed timeline keyed on exact counter values. Changing the step size of
        // tutorialFrame would skip these cues.
        switch (canvas.menu.selectedIndex) {
            case 1:
                // Page 1 brings in actors 1 to 5 at 30-frame steps and the car at 180; both
                // Pedestrians show a count of 1 on this page.
                if (canvas.core.tutorialFrame == 30) {
                    canvas.currentActor = (Sprite) canvas.actors.elementAt(1);
                    break;
                }
                if (canvas.core.tutorialFrame == 60) {
                    canvas.currentActor = (Sprite) canvas.actors.elementAt(2);
                    break;
                }
                if (canvas.core.tutorialFrame == 90) {
                    canvas.currentActor = (Sprite) canvas.actors.elementAt(3);
                    break;
                }
                if (canvas.core.tutorialFrame == 120) {
                    canvas.currentActor = (Sprite) canvas.actors.elementAt(4);
                    ((Pedestrian) canvas.currentActor).count = 1;
                    break;
                }
                if (canvas.core.tutorialFrame == 150) {
                    canvas.currentActor = (Sprite) canvas.actors.elementAt(5);
                    ((Pedestrian) canvas.currentActor).count = 1;
                    break;
                }

                // Car cue: frame 11 when it appears, then a box of 30 by 30 ten frames later.
                if (canvas.core.tutorialFrame >= 180) {
                    if (canvas.core.tutorialFrame == 180) {
                        canvas.currentActor = (Sprite) canvas.actors.elementAt(6);
                        ((Car) canvas.currentActor).setFrame(11);
                    }
                    if (canvas.core.tutorialFrame == 190) {
                        canvas.currentActor.setOffset(30);
                        canvas.currentActor.setSize(30);
                    }
                    if (canvas.core.tutorialFrame > 200) {
                        canvas.currentActor.setY(Engine.screenHeight + 100);

                    }
                    break;
                }

                break;
            case 2:
            case 3:
                // Pages 2 and 3 show Pedestrian 5 at 30, the car at 60 and resize it at 70; after
                // 80 the car is dropped below the screen and the counter jumps to 210, so the next
                // paint passes 200 and turns the page.
                if (canvas.core.tutorialFrame == 30) {
                    canvas.currentActor = (Sprite) canvas.actors.elementAt(5);
                    break;
                }
                if (canvas.core.tutorialFrame >= 60) {
                    if (canvas.core.tutorialFrame == 60) {
                        canvas.currentActor = (Sprite) canvas.actors.elementAt(6);
                        ((Car) canvas.currentActor).setFrame(11);
                    }
                    if (canvas.core.tutorialFrame == 70) {
                        canvas.currentActor.setOffset(30);
                        canvas.currentActor.setSize(30);
                    }
                    if (canvas.core.tutorialFrame > 80) {
                        canvas.currentActor.setY(Engine.screenHeight + 100);
                        canvas.core.tutorialFrame = 210;
                    }
                }
        }

        // Tutorial actors move by adding vx to x here instead of through update; with the -3 set
        // by layoutActors they walk in from the right at 3 px per frame.
        canvas.currentActor.setX(canvas.currentActor.getX() + canvas.currentActor.getVx());
        canvas.currentActor.paint(core);
    }

    final void layoutActors() {


        int i;
        Pedestrian actor;
        // The tutorial page in menu.selectedIndex chooses the layout; any other value changes
        // nothing.
        switch (this.menu.selectedIndex) {
            case 1:
                // Page 1 parks the car (type 1) at the centre plus 20 and lines up the other six
                // actors at the right edge with vx -3 and a 20 by 20 box; actor 0 becomes current.
                for (i = 0; i < this.actors.size(); i++) {
                    this.currentActor = (Sprite) this.actors.elementAt(i);
                    switch (i) {
                        case 6:
                            ((Car) this.currentActor).setType(1);
                            this.currentActor.setY(222);
                            this.currentActor.setX((Engine.screenWidth / 2) + 20);
                            this.currentActor.setVx(0);
                            ((Car) this.currentActor).anchor = 36;
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.currentActor.setVx(-3);
                            this.currentActor.setY(222);
                            this.currentActor.setX(Engine.screenWidth);
                            this.currentActor.setOffset(20);
                            this.currentActor.setSize(20);
                            break;
                    }
                }
                this.currentActor = (Sprite) this.actors.elementAt(0);
                break;
            case 2:
                // Pages 2 and 3 touch only the two Pedestrians and the car, so obstacles 0 to 3
                // keep page 1's settings; Pedestrian count and box width grow with the page, 2 and
                // 30 here and 3 and 45 below, and actor 4 becomes current.
                for (i = 0; i < this.actors.size(); i++) {
                    this.currentActor = (Sprite) this.actors.elementAt(i);
                    switch (i) {
                        case 6:
                            ((Car) this.currentActor).setType(2);
                            this.currentActor.setY(222);
                            this.currentActor.setX((Engine.screenWidth / 2) + 10);
                            this.currentActor.setVx(0);
                            ((Car) this.currentActor).anchor = 36;
                            break;
                        case 4:
                        case 5:
                            this.currentActor.setVx(-3);
                            this.currentActor.setY(222);
                            this.currentActor.setX(Engine.screenWidth + 20);
                            this.currentActor.setOffset(30);
                            this.currentActor.setSize(20);
                            actor = (Pedestrian) this.currentActor;

                            actor.count = 2;
                            break;
                    }
                }
                this.currentActor = (Sprite) this.actors.elementAt(4);
                actor = (Pedestrian) this.currentActor;

                actor.count = 2;
                return;
            case 3:
                for (i = 0; i < this.actors.size(); i++) {
                    this.currentActor = (Sprite) this.actors.elementAt(i);
                    switch (i) {
                        case 6:
                            ((Car) this.currentActor).setType(3);
                            this.currentActor.setY(222);
                            this.currentActor.setX((Engine.screenWidth / 2) + 20);
                            this.currentActor.setVx(0);
                            ((Car) this.currentActor).anchor = 36;
                            break;
                        case 4:
                        case 5:
                            this.currentActor.setVx(-3);
                            this.currentActor.setY(222);
                            this.currentActor.setX(Engine.screenWidth + 20);
                            this.currentActor.setOffset(45);
                            this.currentActor.setSize(20);
                            actor = (Pedestrian) this.currentActor;

                            actor.count = 3;
                            break;
                    }
                }
                this.currentActor = (Sprite) this.actors.elementAt(4);
                actor = (Pedestrian) this.currentActor;

                actor.count = 3;
                break;
            default:

                return;
        }
    }

    public final void hideNotify() {
        // Runs when the canvas leaves the screen; music is stopped only if sound is on and it is
        // actually playing, and only then is a resume remembered.
        if (core.soundState == 1 && core.isMusicPlaying()) {
            pendingResume = true;
            core.stopMusic();
        }
    }

    public final void showNotify() {
        // The flag is cleared before restarting, so a later show without a new hide does not
        // restart music.
        if (pendingResume) {
            pendingResume = false;
            core.startMusic();
        }
    }

    public final void keyPressed(int keyCode) {
        GameCanvas g = this;
        // Keys are handled per screenState; states 4, 5, 7 and any value without a case ignore all
        // keys.
        switch (g.screenState) {
            case -11:
                // Left soft, under any of its four codes, turns sound on: state 1, music loaded,
                // prepared and started, then the title state 0.
                if (keyCode == g.core.keyLeftSoft || keyCode == g.core.keyLeftSoftAlt || keyCode == g.core.keyLeftSoftExtra || keyCode == g.core.keyLeftSoftExtraAlt) {
                    g.soundIcon = null;
                    g.screenState = 0;

                    g.core.soundState = 1;
                    g.core.loadMusic();
                    g.core.prepareMusic();
                    g.core.startMusic();
                    return;
                }

                // Right soft turns sound off: state 2, with music loaded and prepared but not
                // started; both choices drop the prompt icon.
                if (keyCode == g.core.keyRightSoft || keyCode == g.core.keyRightSoftAlt || keyCode == g.core.keyRightSoftExtra || keyCode == g.core.keyRightSoftExtraAlt) {
                    g.soundIcon = null;
                    g.screenState = 0;

                    g.core.soundState = 2;
                    g.core.loadMusic();
                    g.core.prepareMusic();
                    return;
                }
                break;

            // Confirm opens the menu and drops the overlay image.
            case -10:
                if (keyCode == g.core.keyConfirm || keyCode == g.core.keyConfirmAlt) {
                    g.screenState = 1;
                    g.overlayImage = null;
                }

                break;
            case -3:
                // On confirm, a tutorial opened as menu item 1 (menu state -99) returns to the
                // menu, and any other tutorial starts a game.
                if (keyCode == g.core.keyConfirm || keyCode == g.core.keyConfirmAlt) {
                    if (g.menu.state == -99) {
                        g.menu.setState(0);
                        g.screenState = 1;
                    } else {
                        g.restartGame();
                    }
                }
                break;
            case 0:
                // Title confirm loads the background that drawBackground draws in states 6 and 11,
                // and resets stepCounter.
                if (keyCode == g.core.keyConfirm || keyCode == g.core.keyConfirmAlt) {
                    g.overlayImage = null;
                    g.backgroundImage = Engine.loadImage("/res/mbg.png");
                    g.screenState = 1;
                    g.stepCounter = 0;
                    g.menu.setState(0);
                }
                break;
            case 1:
                ScreenView menuKey = g.menu;
                int keyCodeCopy = keyCode;
                // Menu keys depend on ScreenView.state; states with their own case react as below,
                // and every other state goes through the confirm, next and previous handling in
                // default.
                switch (menuKey.state) {
                    case -200:
                        // -200 and -20 alternate: confirm at -200 returns to -20, and confirm at
                        // -20 goes to the main menu with item 0, or else sets stepCounter 0, score
                        // 1 and state -200.
                        if (keyCodeCopy == menuKey.owner.core.keyConfirm || keyCodeCopy == menuKey.owner.core.keyConfirmAlt) {
                            menuKey.setState(-20);
                        }
                        break;
                    case 1:
                        // Confirm in state 1 opens tutorial screen -3 with the menu state still 1,
                        // so that tutorial ends by starting a game.
                        if (keyCodeCopy == menuKey.owner.core.keyConfirm || keyCodeCopy == menuKey.owner.core.keyConfirmAlt) {
                            menuKey.owner.screenState = -3;

                        }
                        break;
                    case 2:
                    case 5:
                    case 23:
                        // States 2, 5 and 23 return to the main menu on confirm, setting the field
                        // directly instead of calling setState.
                        if (keyCodeCopy == menuKey.owner.core.keyConfirm || keyCodeCopy == menuKey.owner.core.keyConfirmAlt) {
                            menuKey.state = 0;

                        }
                        break;
                    case 4:
                        // State 4: right soft returns to the main menu and left soft moves to
                        // state 23.
                        if (keyCodeCopy == menuKey.owner.core.keyRightSoft || keyCodeCopy == menuKey.owner.core.keyRightSoftAlt || keyCodeCopy == menuKey.owner.core.keyRightSoftExtra || keyCodeCopy == menuKey.owner.core.keyRightSoftExtraAlt) {
                            menuKey.state = 0;

                        } else if (keyCodeCopy == menuKey.owner.core.keyLeftSoft || keyCodeCopy == menuKey.owner.core.keyLeftSoftAlt || keyCodeCopy == menuKey.owner.core.keyLeftSoftExtra || keyCodeCopy == menuKey.owner.core.keyLeftSoftExtraAlt) {
                            menuKey.setState(23);

                        }
                        break;
                    case 6:
                        // Any key at all in state 6 opens the submit prompt.
                        menuKey.setState(66);
                        menuKey.owner.screenState = 6;
                        break;
                    default:

                        if (keyCodeCopy == menuKey.owner.core.keyConfirm || keyCodeCopy == menuKey.owner.core.keyConfirmAlt) {

                            switch (menuKey.state) {
                                case -20:
                                    switch (menuKey.selectedIndex) {
                                        case 0:
                                            menuKey.setState(0);
                                            break;
                                        default:
                                            menuKey.owner.stepCounter = 0;
                                            menuKey.owner.score = 1;
                                            menuKey.state = -200;
                                            break;
                                    }
                                    break;
                                case 0:
                                    // Items 0 and 1 both set up the tutorial: item 1 goes straight
                                    // to screen -3 with menu state -99, and item 0 first shows
                                    // menu state 1. selectedIndex is then reused as the tutorial
                                    // page and set to 1, and the item labels are cleared.
                                    switch (menuKey.selectedIndex) {
                                        case 0:
                                        case 1:

                                            if (menuKey.selectedIndex == 1) {
                                                menuKey.state = -99;
                                                menuKey.owner.screenState = -3;
                                            } else {
                                                menuKey.setState(1);
                                            }
                                            menuKey.selectedIndex = 1;
                                            menuKey.items = null;

                                            // Tutorial setup: layout -1, facing 1, counter 0, the
                                            // hero reset with 5 hearts at (30, 215), then the page
                                            // 1 actor layout.
                                            Engine.layout = -1;
                                            Sprite.direction = 1;
                                            Engine engine = menuKey.owner.core;
                                            engine.tutorialFrame = 0;
                                            menuKey.owner.hero.reset();
                                            menuKey.owner.hero.hearts = 5;
                                            menuKey.owner.hero.setY(215);
                                            menuKey.owner.hero.setX(30);
                                            menuKey.owner.layoutActors();
                                            break;
                                        case 2:
                                            // The label names what the next press will do: turning
                                            // sound off writes Sound on, and turning it on writes
                                            // Sound off.
                                            switch (menuKey.owner.core.soundState) {
                                                case 1:
                                                    menuKey.items[2] = "Sound on";
                                                    menuKey.owner.core.soundState = 2;
                                                    menuKey.owner.core.stopMusic();
                                                    break;
                                                case 2:
                                                    menuKey.items[2] = "Sound off";
                                                    menuKey.owner.core.soundState = 1;
                                                    menuKey.owner.core.startMusic();
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case 3:
                                            menuKey.setState(2);
                                            break;
                                        case 4:
                                            menuKey.setState(4);
                                            break;
                                        case 5:
                                            menuKey.setState(5);
                                            break;
                                        case 6:
                                            menuKey.owner.midlet.exit();
                                            break;
                                    }
                                    break;
                                // In state 10, items 0, 1 and 2 lead to states 0, 30 and 20.
                                case 10:
                                    switch (menuKey.selectedIndex) {
                                        case 0:
                                            menuKey.setState(0);
                                            break;
                                        case 1:
                                            menuKey.setState(30);
                                            break;
                                        case 2:
                                            menuKey.setState(20);
                                            break;
                                    }
                                    break;
                                case 30:
                                    // Confirm in state 30 enters play state 3 with score 0 without
                                    // calling restartGame.
                                    menuKey.owner.screenState = 3;
                                    menuKey.owner.score = 0;
                                    break;
                                case 99:
                                    // Pause menu (state 99, opened by the left soft key in play):
                                    // resume, restart, go back to the main menu after releasing
                                    // the ticker and form, or exit.
                                    switch (menuKey.selectedIndex) {
                                        case 0:
                                            menuKey.owner.screenState = 3;
                                            menuKey.owner.paused = false;
                                            break;
                                        case 1:
                                            menuKey.owner.restartGame();
                                            break;
                                        case 2:
                                            menuKey.owner.releaseResources();
                                            menuKey.owner.menu.setState(0);
                                            menuKey.owner.screenState = 1;
                                            break;
                                        case 3:
                                            menuKey.owner.midlet.exit();
                                            break;
                                    }
                                    break;
                            }
                            break;
                        } else if (keyCodeCopy == menuKey.owner.core.keyNext || keyCodeCopy == menuKey.owner.core.keyNextAlt) {

                            switch (menuKey.state) {
                                case -100:
                                    // In state -100, next raises score from 1 to 2 to 3 and
                                    // previous lowers it, each stopping at the ends; in state 30
                                    // they set it to 2 or 1.
                                    switch (menuKey.owner.score) {
                                        case 1:
                                            menuKey.owner.score = 2;
                                            break;
                                        case 2:
                                            menuKey.owner.score = 3;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 30:
                                    menuKey.owner.score = 2;
                                    break;
                                default:

                                    // Other states move the cursor with wrap-around; with
                                    // itemCount 7, next from 6 gives 0.
                                    menuKey.selectedIndex = (menuKey.selectedIndex + 1)
                                            % menuKey.itemCount;
                                    break;
                            }

                            break;
                        } else if (keyCodeCopy == menuKey.owner.core.keyPrevious || keyCodeCopy == menuKey.owner.core.keyPreviousAlt) {

                            switch (menuKey.state) {
                                case -100:
                                    switch (menuKey.owner.score) {
                                        case 2:
                                            menuKey.owner.score = 1;
                                            break;
                                        case 3:
                                            menuKey.owner.score = 2;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 30:
                                    menuKey.owner.score = 1;
                                    break;
                                default:

                                    // Previous wraps the other way: from 0 it adds itemCount,
                                    // giving 6 for 7 items.
                                    menuKey.selectedIndex -= 1;
                                    if (menuKey.selectedIndex < 0) {
                                        menuKey.selectedIndex += menuKey.itemCount;
                                    }
                                    break;
                            }

                        }
                        break;
                }
                break;
            case 3:
                // Left soft toggles paused and opens pause menu state 99 through ScreenView,
                // creating the menu if it is null.
                if (keyCode == g.core.keyLeftSoft || keyCode == g.core.keyLeftSoftAlt || keyCode == g.core.keyLeftSoftExtra || keyCode == g.core.keyLeftSoftExtraAlt) {
                    g.paused = !g.paused;

                    if (g.menu == null) {
                        g.menu = new ScreenView(g, 99);
                    } else {
                        g.menu.setState(99);
                    }
                    g.screenState = 1;
                    return;
                }

                // Right soft toggles the pause in place, and music follows only when sound is on.
                if (keyCode == g.core.keyRightSoft || keyCode == g.core.keyRightSoftAlt || keyCode == g.core.keyRightSoftExtra || keyCode == g.core.keyRightSoftExtraAlt) {
                    g.paused = !g.paused;
                    if (g.core.soundState == 1) {
                        if (!g.paused) {
                            g.core.startMusic();
                        } else {
                            g.core.stopMusic();
                        }
                    }
                    break;
                }


                if (keyCode == g.core.keyJump4) {
                    // && binds tighter than ||, so state 11 accepts a key whatever the bonus,
                    // while state 1 also needs bonus 0. The key counts as correct when it matches
                    // the actor kind: key 4 for 4, key 5 for 5, key 6 for 6.
                    if ((g.hero.getState() == 11) || (g.hero
                            .getState() == 1) && g.hero.getState() != 4 && g.hero.bonus == 0) {

                        if (g.currentActor.getKind() == 4) {
                            g.ticker.judgeKey(true);
                        } else {
                            g.ticker.judgeKey(false);
                        }
                    }
                } else if (keyCode == g.core.keyJump5) {
                    if ((g.hero.getState() == 11) || (g.hero
                            .getState() == 1) && g.hero.getState() != 4 && g.hero.bonus == 0) {

                        if (g.currentActor.getKind() == 5) {
                            g.ticker.judgeKey(true);
                        } else {
                            g.ticker.judgeKey(false);
                        }
                    }

                } else if (keyCode == g.core.keyJump6) {
                    if ((g.hero.getState() == 11) || (g.hero
                            .getState() == 1) && g.hero.getState() != 4 && g.hero.bonus == 0) {

                        if (g.currentActor.getKind() == 6) {
                            g.ticker.judgeKey(true);
                        } else {
                            g.ticker.judgeKey(false);
                        }
                    }
                } else if (keyCode == g.core.keyConfirm || keyCode == g.core.keyConfirmAlt) {
                    // Confirm after the hearts run out moves to total score screen 11.
                    if (g.hero.hearts <= 0) {
                        g.screenState = 11;
                    }
                }

                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                // Both soft keys show the same reused ScoreSubmitForm with the score; left passes
                // true and right passes false.
                if (keyCode == g.core.keyLeftSoft || keyCode == g.core.keyLeftSoftAlt || keyCode == g.core.keyLeftSoftExtra || keyCode == g.core.keyLeftSoftExtraAlt) {
                    if (g.resultScreen == null) {
                        g.resultScreen = new ScoreSubmitForm(g.midlet);
                    }
                    g.resultScreen.setSubmitInfo(true, g.score);
                    g.midlet.display.setCurrent(g.resultScreen);
                } else if (keyCode == g.core.keyRightSoft || keyCode == g.core.keyRightSoftAlt || keyCode == g.core.keyRightSoftExtra || keyCode == g.core.keyRightSoftExtraAlt) {
                    if (g.resultScreen == null) {
                        g.resultScreen = new ScoreSubmitForm(g.midlet);
                    }
                    g.resultScreen.setSubmitInfo(false, g.score);
                    g.midlet.display.setCurrent(g.resultScreen);
                }

                break;
            case 7:
                break;
            case 11:
                // Any key on the score screen leads to the submit prompt.
                g.screenState = 6;
            default:
                break;
        }
    }

    public final void keyReleased(int x) {
    }

    public final void run() {
        // The loop has no exit and runs for the life of its thread.
        while (true) {
            // Each pass is one frame: it asks for a repaint and sleeps the rest of 60 ms, so
            // frames start at least 60 ms apart, and a pass that takes longer goes on without
            // sleeping.
            this.frameStart = System.currentTimeMillis();
            // secondStart opens a one-second window; once 1000 ms have passed, frameCount grows
            // unless paused and secondTicked drops to false, so the next pass opens a new window.
            if (!this.secondTicked) {
                this.secondStart = System.currentTimeMillis();
                this.secondTicked = true;
            }

            repaint();

            this.frameTime = System.currentTimeMillis() - this.frameStart;
            if (this.frameTime < 60) {
                try {
                    Thread.sleep(60 - this.frameTime);
                } catch (InterruptedException localInterruptedException) {
                }
            }
            if (System.currentTimeMillis() - this.secondStart >= 1000) {
                if (!this.paused) {
                    this.frameCount++;
                }
                this.secondTicked = false;
            }
        }
    }

    public final void drawBackground(Graphics g) {
        // Draws the image loaded when the title screen is confirmed; states 6 and 11 call this
        // before drawing their text.
        g.drawImage(this.backgroundImage, 0, 0, Graphics.LEFT + Graphics.TOP);
    }
}
