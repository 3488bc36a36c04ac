package EvriVex.blade;

import java.util.Observable;

/**
 * Source of slider values; a JSliderObserver added to it follows them.
 */
public class SliderObservable extends Observable
{
}
