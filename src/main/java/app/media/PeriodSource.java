package app.media;

// The source a TimedItem carries.
public interface PeriodSource{
}
