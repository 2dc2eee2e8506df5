/*
 * Activity class that inherits all of its behavior from MainActivity and adds nothing.
 */
package com.rentania.bubblybirdies;

import com.drateLin.MainActivity;

public class Main extends MainActivity  
 {  
     
}
