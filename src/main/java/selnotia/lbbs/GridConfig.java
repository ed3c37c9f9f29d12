/*
 * Holds grid sizing read by the grid adapters: a column count, set to 6 here, plus a cell width
 * and height.
 */
package selnotia.lbbs;

final class GridConfig
{
    final LbbsUserHomeActivity activity;
    
    GridConfig( LbbsUserHomeActivity activity )
    {
        this.activity = activity;
        
        columns = 6;
        
        return;
    }
    
    int columns;
    /**
     * cellWidth and cellHeight start at 0, and the adapters read them only when they inflate a new
     * cell, so recycled cells keep their first size.
     */
    int cellWidth;
    int cellHeight;
}
