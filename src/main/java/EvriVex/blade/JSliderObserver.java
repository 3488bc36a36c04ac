package EvriVex.blade;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JSlider;

/**
 * A slider that follows an Observable: a notification whose argument is a number moves it to that
 * value.
 */
public class JSliderObserver extends JSlider implements Observer
{
	public JSliderObserver()
	{
		super();
	}

	public void update(Observable o, Object arg)
	{
		if (arg instanceof Number)
		{
			setValue(((Number) arg).intValue());
		}
	}
}
