/*
 * Build-queue entry: ship id, refund amounts, and build time picked by id. Ids 0 and 1 take 10, 2
 * takes 20 and 3 takes 40. Any other id leaves both times at 0.
 */
package com.talvolor.conquestofthevoid;

public class QueuedShip
{
    public int id;
    /**
     * timeRemainingMax keeps the starting time while timeRemaining may be counted down.
     */
    public int timeRemaining;
    public int timeRemainingMax;
    public int oreRefund;
    public int plasmaRefund;

    public QueuedShip(int ID, int ore, int plasma)
    {
        id = ID;
        oreRefund = ore;
        plasmaRefund = plasma;

        switch(id)
        {
            case 0:
                timeRemaining = 10;
                timeRemainingMax = 10;
                break;
            case 1:
                timeRemaining = 10;
                timeRemainingMax = 10;
                break;
            case 2:
                timeRemaining = 20;
                timeRemainingMax = 20;
                break;
            case 3:
                timeRemaining = 40;
                timeRemainingMax = 40;
                break;
        }
    }
}
