/*
 * Drives a simple team robot that spins its gun endlessly, with the radar turning along with it by
 * default. On each scan of a non-teammate it fires with a distance-based power and then veers 45
 * degrees in a random direction. Collisions trigger the same blocking avoidance turn as in
 * BruceBanner, using hitTime to spot quick repeats.
 */
package ss2010.Hulk;

import java.awt.Color;

import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.WinEvent;

public class Hulk extends TeamRobot
{   
        double hitTime;
        // ----------------------------------------------------------------------------------------
        public void run()
		{
		
				setBodyColor(Color.black);
				setGunColor(Color.white);
				setRadarColor(Color.black);
				setBulletColor(Color.red);
				setScanColor(Color.black);
		
        		while(true) {			

                        // Blocking, endless gun spin; the radar, which is not adjusted separately,
                        // sweeps with it and produces the scan events.
                        turnGunRight(Double.POSITIVE_INFINITY);			

            		execute();			
                }        	
                }
        // ----------------------------------------------------------------------------------------
        public void onScannedRobot(ScannedRobotEvent e)
        {        					
				if(teammate(e.getName())) return;
                // fire blocks until the shot is sent, so the random move is queued only
                // afterwards.
                fire(getBulletPower(e.getDistance()));

				// Math.random()*2 <= 1 holds about half the time, which picks a right or left
				// veer.
				if(Math.random()*2<=1){
					setTurnRight(45);
					setAhead(50);
				}
				else{
					setTurnLeft(45);
					setAhead(50);
				}

        }

		
 public void onHitByBullet(HitByBulletEvent e)
        {        					
				setBodyColor(Color.green);
				setGunColor(Color.black);
				setRadarColor(Color.green);
				setBulletColor(Color.green);
				setScanColor(Color.green);

				out.println("Ich bin grün und jetzt knallts!");
                
        }		
		
	public void onHitWall(HitWallEvent event) 
    {
				out.println("Ups, hier gehts nicht weiter");
			    avoiding();
    }

	public void onHitRobot(HitRobotEvent evt)
    {
				out.println("Aus dem Weg!");
			    avoiding();
    }	                
	




	 public void onWin(WinEvent event)
    {

			setBodyColor(Color.black);
			setGunColor(Color.red);
			setRadarColor(Color.yellow);
			setBulletColor(Color.red);
			setScanColor(Color.yellow);

			execute();

			turnLeft(3600);

			out.println("Sieg!");
    }
	

	 public void avoiding() {    
				
			// A collision within 5 ticks of the previous avoidance turns left; otherwise it turns
			// right.
			if (getTime() < hitTime + 5){     
                 turnLeft(111);
                 ahead(100);				
            }
            else{
                 turnRight(111);
                 ahead(100);
            }      
           hitTime = getTime ();
    }

	double getBulletPower(double distance){
		// Power drops by 0.5 for each 50 pixels: 120 gives 3, 180 gives 2.5, 299 gives 1.5, and
		// 300 or more gives 1.
		if(distance<150)
			return 3;
		if(distance<200)
			return 2.5;
		if(distance<250)
			return 2;
		if(distance<300)
			return 1.5;
		return 1;
	}

	public boolean teammate(String name){       
		// Only these two exact names count as teammates.
		if(name.equals("ss2010.Hulk.BruceBanner")) return true;
		if(name.equals("ss2010.Hulk.BruceBanner*")) return true;          
		
		return false;
    }             
	
}
