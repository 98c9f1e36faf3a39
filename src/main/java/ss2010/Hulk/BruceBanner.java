/*
 * Drives a team robot that picks one non-teammate opponent, keeps its radar swinging across it,
 * and steers, aims and fires at it from one of three distance bands. Scan events feed attack,
 * which queues body, gun and radar orders that run when the robot's turn executes. Collisions
 * interrupt this with blocking avoidance turns. Between events, enemyName and time hold the
 * current target and the tick it was last seen, and hitTime, shared with avoiding, detects quick
 * repeated collisions.
 */
package ss2010.Hulk;

import java.awt.Color;

import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;
import robocode.util.Utils;

public class BruceBanner extends TeamRobot
{
    String enemyName = null;
    static double lastEnergy;
    /**
     * Static, so the dodge counter and direction keep their values between rounds instead of
     * resetting with each new robot instance.
     */
    static int dodgeCount;
    /**
     * Radians added to the body turn while dodging, so a dodge veers about 57 degrees off the
     * enemy's bearing.
     */
    static double dodgeDir = 1;
    /**
     * Tick when the tracked enemy was last scanned or a collision ended; onScannedRobot compares
     * it with the current tick.
     */
    double time;
    double hitTime;
                
    public void run()
    {
        
        out.println("run");     
        
        setBodyColor(Color.black);
        setGunColor(Color.white);
        setRadarColor(Color.black);
        setBulletColor(Color.red);
        setScanColor(Color.black);
	
	execute();
        
	// Lets the gun keep its own heading while the body turns, so gun turns set in attack are not
	// thrown off by body turns.
	setAdjustGunForRobotTurn(true);
        
        do {
		// Blocking, endless radar spin; scan events arrive while it runs, and attack changes its
		// remaining sweep.
		turnRadarRightRadians(Double.POSITIVE_INFINITY);
        } while(true);

    }
            
    public void onScannedRobot(ScannedRobotEvent e)
    {
        out.println("onScannedRobot");     
        // Teammates are dropped before any targeting, so enemyName only ever holds a non-teammate
        // name.
        if(teammate(e.getName())) return;        
                                        
        if (enemyName == null)
        {      		
                enemyName = e.getName();
                out.println("Neuer Gegner");  
                time=getTime();
                attack(e);
        }
        // keep tracking the same enemy; drop it after 10 ticks without a scan of it
        else if (e.getName().equals(enemyName))
        {
                enemyName = e.getName();      		
                time=getTime();
                attack(e);
        }
        else if(getTime()>time+10){
                enemyName = null;
        }
    }

    public void onHitByBullet(HitByBulletEvent e)
    {
        out.println("Aua, nich haun!");
                                        
    }
		
    public void onHitWall(HitWallEvent event) 
    {
        out.println("Ups, hier gehts nicht weiter");   
        avoiding();
        // Restarts the target timeout after the blocking avoidance, whose ticks would otherwise
        // count toward dropping the enemy.
        time = getTime();  
    }

    public void onHitRobot(HitRobotEvent evt)
    {
        out.println("Aus dem Weg!");
        avoiding();
        time = getTime();
    }    
    
    
    public void onWin(WinEvent event)
    {

        setBodyColor(Color.black);
        setGunColor(Color.red);
        setRadarColor(Color.yellow);
        setBulletColor(Color.red);
        setScanColor(Color.yellow);

        execute();

                // Blocking turn of ten full circles.
                turnLeft(3600);
     
        out.println("Sieg!");

    }
                
                
    public void attack(ScannedRobotEvent e)
    {

	out.println("attack");   
        
        // Moves 100 pixels forward when the enemy is in front (cosine of the bearing not
        // negative), or backward when it is behind.
        int moveDir=100;
        if(Math.cos(e.getBearingRadians())<0)
        {
            moveDir=-moveDir;
        }
	     
        // Absolute bearing to the enemy: relative bearing plus own heading, in radians.
        double absbearing_rad = (e.getBearingRadians()+getHeadingRadians());
        
        // Speed of a power-3 bullet in Robocode (20 - 3 * power).
        double bulletSpeed=11;
        // lead angle from the enemy's lateral movement
      	double offsetAngle = (Math.asin(e.getVelocity()/bulletSpeed) * Math.sin(e.getHeadingRadians() - absbearing_rad));
        double addAngle=0;
        
        if(e.getDistance() > 140){ // aggressive Phase
            if (e.getDistance()<325){
                // Within 325 pixels the counter is refilled to 7 to 11 on every scan, so dodging
                // never stops there; farther out it drains by one per scan.
                dodgeCount = 7+(int)(Math.random()*5);
            }
            if (dodgeCount > 0){ // ausweichen
                dodgeCount--;	
                addAngle = dodgeDir;
            }
            setTurnRightRadians(Utils.normalRelativeAngle(addAngle + e.getBearingRadians() + offsetAngle));
            // Fires only once the gun turn queued on the previous scan has finished, so the shot
            // follows the last aim.
            if(getGunTurnRemaining()==0) {  
                    if (teammate(e.getName())) {
                        // an alle: nicht den Freund abschießen!
                        enemyName=null;
                        out.println("Nicht den Freund abschießen");  
                    }  
                    else{
                        // Power falls with distance: 660/330 gives 2 and 660/660 gives 1; below
                        // 220 pixels it passes 3, the most Robocode fires.
                        setFire(660/e.getDistance());
                    }
            } 		
            
            setTurnGunRightRadians(Utils.normalRelativeAngle(absbearing_rad - getGunHeadingRadians()+offsetAngle));

            setAhead(moveDir);	     
            // Max velocity is 0 when more than 1 radian of body turn remains and the enemy is
            // under 200 pixels, so the robot turns in place before it moves.
            setMaxVelocity((Math.abs(getTurnRemainingRadians()) > 1.0) && 
            e.getDistance() < 200 ? 0 : 8); // tanzen	
            // Sets the remaining radar sweep to the opposite of the current one, so each scan
            // reverses the radar and keeps it swinging across the target.
            setTurnRadarLeft(getRadarTurnRemaining()); 
        }
        
        else if(e.getDistance()<100){
            // Under 100 pixels: back away 200 and turn 70 degrees in a random direction while
            // firing at full power.
            setBack(200);
            if(Math.random()*2<=1){
                setTurnLeft(70);
            }
            else{
                setTurnRight(70);
            }
            setTurnGunRightRadians(Utils.normalRelativeAngle(absbearing_rad - getGunHeadingRadians()+offsetAngle)); 
            
            if(teammate(e.getName())) {
                    // an alle: nicht den Freund abschießen!
                    enemyName=null;      
                    out.println("Nicht den Freund abschießen");  
            }  
            else{
                    setFire(3);
            }
            execute();
        }
        
        else{
            // Between 100 and 140 pixels: the same steps as the far band, but the dodge counter is
            // neither refilled nor used, so addAngle stays 0.
            setTurnRightRadians(Utils.normalRelativeAngle(addAngle + e.getBearingRadians() + offsetAngle));		
            if(getGunTurnRemaining()==0) {  
                    if (teammate(e.getName())) {
                        // an alle: nicht den Freund abschießen!
                        enemyName=null;
                        out.println("Nicht den Freund abschießen");  
                    }  
                    else{
                        setFire(660/e.getDistance());
                    }
            } 	
            
            setTurnGunRightRadians(Utils.normalRelativeAngle(absbearing_rad - getGunHeadingRadians()+offsetAngle));
            
            setAhead(moveDir);	     
            setMaxVelocity((Math.abs(getTurnRemainingRadians()) > 1.0) && 
            e.getDistance() < 200 ? 0 : 8); // tanzen	
            setTurnRadarLeft(getRadarTurnRemaining());	
            
        }
        
    }

// Ausweichen bei Robotkontakt oder Wandkontakt!
    public void avoiding() {
        out.println("avoiding");   
        // A collision within 5 ticks of the previous avoidance turns left instead of right.
        if (getTime() < hitTime + 5){     
            out.println("avoiding,if");   
            turnLeft(111);
            ahead(100);				
        }
        else{
            out.println("avoiding,else");   
            turnRight(111);
            ahead(100);
        }      
        hitTime = getTime ();
    }
    
    public boolean teammate(String name){       
            // Only these two exact names count as teammates; any other name is treated as an
            // enemy.
            if(name.equals("ss2010.Hulk.Hulk")) return true;
            if(name.equals("ss2010.Hulk.Hulk*")) return true;          
            
            return false;
    }             
                
}
