package ixnenia.feed;

import com.sosnoski.util.array.StringArray;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jfree.data.time.Day;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.core.Dataset;
import ixnenia.core.Interval;
import ixnenia.exceptions.CancelActionException;
import ixnenia.model.Bar;
import ixnenia.model.QuoteStore;
import ixnenia.model.StockScript;
import ixnenia.model2.WatchlistTableModel;
import ixnenia.ui3.Quote;
import ixnenia.ui3.QuoteGroup;

/**
 * History data (quotes) downloaded from a web site.
 */
public class HistoryFeed extends AppState
{
    public static final String name;
    String label;
    private static final String[] strings;

    static
    {
        // the source name is decoded first, then the string table
        name = decode("");
        strings = new String[46];
        for (int i = 0; i < strings.length; i++)
        {
            strings[i] = decode("");
        }
    }

    /**
     * Decode an encoded string literal.
     *
     * @param text encoded text
     * @return decoded (interned) text
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Get the name of this source intended to be displayed to the user.
     *
     * @return source name.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Get a line of Web data for one quote.
     *
     * @param string symbol specifying data
     * @return line from site, <code>null</code> if
     * symbol not found
     */
    @Override
    public String fetchLine(String string)
    {
        try
        {
            String s = strings[22] + string + strings[24];
            URL url = new URL(s);
            URLConnection urlconnection = url.openConnection(ProxySettingsPanel.resolveProxy());
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
            String line = bufferedreader.readLine();
            if (strings[23].equals(line))
            {
                line = null;
            }
            bufferedreader.close();
            return line;
        }
        catch (UnknownHostException unknownhostexception)
        {
            return null;
        }
        catch (MalformedURLException ex)
        {
            Logger.getLogger(HistoryFeed.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(HistoryFeed.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Load observable quote series from quote data source.
     *
     * @param lastRow last row to be assigned
     * @param symbol stock symbol
     */
    @Override
    public void loadSeries(WatchlistTableModel lastRow, String symbol)
    {
        try
        {
            // create series and load data
            QuoteGroup quoteGroup = lastRow.getQuoteGroup(symbol);

            // read header line and create any added series
            URL url = new URL(strings[22] + symbol + strings[21]);
            URLConnection urlconnection = url.openConnection(ProxySettingsPanel.resolveProxy());
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
            String header = bufferedreader.readLine();
            StringTokenizer st = new StringTokenizer(header, "");
            int i = st.countTokens();
            while (quoteGroup.getQuotes().size() < i)
            {
                quoteGroup.getQuotes().add(new Quote());
            }

            // fill in header information (where available)
            for (int j = 0; j < i; j++)
            {
                String token = st.nextToken();
                String name = token.replace("", "");
                if (token.length() == name.length() + 1)
                {
                    String nextPart = st.nextToken();
                    i--;
                    name = name + "" + nextPart.replace("", "");
                }
                if ((j == 2) || (j == 3) || (j == 4) || (j == 5) || (j == 6))
                {
                    try
                    {
                        quoteGroup.getQuotes().get(j).update(name, Double.valueOf(Double.parseDouble(name)));
                    }
                    catch (NumberFormatException numberformatexception)
                    {
                        quoteGroup.getQuotes().get(j).setName(name);
                    }
                }
                else
                {
                    quoteGroup.getQuotes().get(j).setName(name);
                }
            }
            bufferedreader.close();

        }
        catch (UnknownHostException unknownhostexception)
        {
        }
        catch (MalformedURLException ex)
        {
            Logger.getLogger(HistoryFeed.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IOException ex)
        {
            Logger.getLogger(HistoryFeed.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Download bars from history data source. This connects to the data
     * server and retrieves the historical data for the specified symbol.
     *
     * @param script stock script to load bars for
     * @param interval full name of interval being requested
     * @param dateFrom starting date for downloaded data
     * @param dateTo ending date for downloaded data
     * @param skipFirst <code>true</code> to skip first bar, <code>false</code>
     * to keep all bars
     * @throws java.io.FileNotFoundException on missing data file
     * @throws java.io.IOException on data access error
     * @throws ixnenia.exceptions.CancelActionException on unknown host
     */
    @Override
    public void downloadBars(StockScript script, String interval, Date dateFrom, Date dateTo, boolean skipFirst)
            throws FileNotFoundException, IOException, CancelActionException
    {
        // get parameters from dates
        String dayFrom = new SimpleDateFormat(strings[30]).format(dateFrom);
        String monthFrom = String.valueOf(Integer.parseInt(new SimpleDateFormat(strings[43]).format(dateFrom)) - 1);
        String yearFrom = new SimpleDateFormat(strings[28]).format(dateFrom);
        StringArray tokens = new StringArray();
        String dayTo = new SimpleDateFormat(strings[30]).format(dateTo);
        String monthTo = String.valueOf(Integer.parseInt(new SimpleDateFormat(strings[43]).format(dateTo)) - 1);
        String yearTo = new SimpleDateFormat(strings[28]).format(dateTo);

        // try to open data file for writing
        QuoteStore archive = new QuoteStore();
        URL url = null;
        try
        {

            // open and initialize data file
            archive.open(script.getId(), isAvailable());
            if (skipFirst)
            {
                archive.skipToEnd();
            }

            // construct URL for chart data
            String s = strings[39] + script.getSymbol() + strings[36] + monthFrom + strings[41]
                    + yearFrom + strings[40] + dayFrom + strings[34] + monthTo + strings[31]
                    + yearTo + strings[26] + dayTo + strings[45];

            // create URL and open connection to feed data
            url = new URL(s);
            URLConnection urlconnection = url.openConnection(ProxySettingsPanel.resolveProxy());
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));

            // read and discard first line
            bufferedreader.readLine();

            // read remaining lines
            String rawLine;
            while ((rawLine = bufferedreader.readLine()) != null)
            {

                // keep only lines with all seven fields, oldest first
                StringTokenizer st = new StringTokenizer(rawLine, "");
                if (st.countTokens() == 7)
                {
                    tokens.add(0, rawLine);
                }
                else
                {
                    System.out.println(strings[29] + rawLine);
                }
            }

            Iterator iterator = tokens.iterator();
            while (iterator.hasNext())
            {
                String line = (String) iterator.next();
                StringTokenizer st = new StringTokenizer(line, "");
                try
                {
                    String date = st.nextToken();
                    String year = date.substring(0, 4);
                    String month = date.substring(5, 7);
                    String day = date.substring(8, 10);
                    String open = st.nextToken();
                    String high = st.nextToken();
                    String low = st.nextToken();
                    String close = st.nextToken();
                    String ticks = st.nextToken();
                    String volume = st.nextToken();

                    // write OHLC quotes to data series
                    Day d = new Day(Integer.parseInt(day), Integer.parseInt(month), Integer.parseInt(year));
                    double dopen = Double.parseDouble(open);
                    double dhigh = Double.parseDouble(high);
                    double dlow = Double.parseDouble(low);
                    double dclose = Double.parseDouble(close);
                    long dticks = Long.parseLong(ticks);
                    double dvolume = Double.parseDouble(volume);
                    archive.writeRecord(new Bar(script.getId(), d.getStart(), dopen, dhigh, dlow, dclose, dvolume, dticks));
                }
                catch (Throwable t)
                {
                    ErrorReporter.reportExceptionWithDetails(t, line, false);
                }
            }

            // close the input file
            bufferedreader.close();

        }
        catch (UnknownHostException e)
        {
            ApplicationState.getMainApp().showError(strings[27], strings[32] + url.getHost() + "\n" + strings[38] + strings[35]);
            throw new CancelActionException();
        }
        catch (SocketException e)
        {

            // check for failed opening
            if (e.getMessage().startsWith(strings[37]))
            {
                ApplicationState.getMainApp().showError(strings[27], e.getMessage() + "\n" + strings[38] + strings[35]);
            }
            else if (e.getMessage().startsWith(strings[25]))
            {
                ApplicationState.getMainApp().showError(strings[27], e.getMessage() + "\n" + strings[42]);
            }
            else if (e.getMessage().startsWith(strings[33]))
            {
                ApplicationState.getMainApp().writeMessage(strings[44] + script.getSymbol(), Color.red);
            }
            else
            {
                e.printStackTrace();
            }
        }
        finally
        {
            archive.close();
        }
    }

    /**
     * Get list of supported data intervals (unsorted).
     *
     * @return list of supported intervals
     */
    @Override
    public Interval[] getIntervals()
    {
        List<Interval> list = new ArrayList<>();
        list.add(getInterval(86400));
        list.add(getInterval(604800));
        return list.toArray(new Interval[list.size()]);
    }

    /**
     * Get descriptive information for interval. This locates the interval with
     * the specified length and returns an information object describing it. If
     * the interval was not found a <code>null</code> is returned instead.
     *
     * @param length requested interval length in seconds
     * @return interval information, <code>null</code> if not found
     */
    public static Interval getInterval(int length)
    {
        switch (length)
        {
            default:
                return null;
            case 31104000:
                return new Interval(strings[2], strings[2], 31104000);
            case 15552000:
                return new Interval(strings[8], strings[7], 15552000);
            case 7776000:
                return new Interval(strings[1], strings[6], 7776000);
            case 2592000:
                return new Interval(strings[3], strings[3], 2592000);
            case 604800:
                return new Interval(strings[4], strings[4], 604800);
            case 86400:
                return new Interval(strings[5], strings[5], 86400);
        }
    }

    /**
     * Get flag indicating that history data is provided. This method indicates
     * to the calling program whether the data source has this type of data
     * available, and consequently whether it can be used to set the main data
     * for a dataset.
     *
     * @return <code>true</code> if history data is provided, <code>false</code>
     * if not
     */
    @Override
    public boolean isAvailable()
    {
        return true;
    }

    /**
     * Get display name of this source.
     *
     * @return display name
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Refresh data of currently loaded dataset. This does nothing for
     * history data.
     */
    @Override
    public void refresh()
    {
    }

    /**
     * Indicate whether this is a live data source.
     *
     * @return <code>true</code> for a live data source, <code>false</code> for
     * static data
     */
    @Override
    public boolean isRealtime()
    {
        return false;
    }

    /**
     * Immediately disconnect from the API. This does nothing for history data.
     */
    @Override
    public void disconnect()
    {
    }

    /**
     * Get names of columns provided in snapshot line data. Depending on
     * underlying source only a subset of the available values will actually be
     * provided.
     *
     * @return line data column names
     */
    @Override
    public List<String> getColumns()
    {
        List<String> list = new ArrayList<>();
        list.add(strings[14]);
        list.add(strings[20]);
        list.add(strings[19]);
        list.add(strings[18]);
        list.add(strings[13]);
        list.add(strings[10]);
        list.add(strings[16]);
        list.add(strings[12]);
        list.add(strings[17]);
        list.add(strings[9]);
        list.add(strings[11]);
        list.add(strings[15]);
        return list;
    }

    /**
     * Prepare dataset for use. Only required if some additional actions are
     * needed with created or loaded datasets.
     *
     * @param dataset prepared dataset
     */
    @Override
    public void prepareDataset(Dataset dataset)
    {
    }

    /**
     * Importing a dataset is not supported by this source.
     * @param dataset dataset to set samples on
     * @param continuous <code>true</code> to append as a continuous series,
     * <code>false</code> to update with overlap
     */
    @Override
    public void importDataset(Dataset dataset, boolean continuous)
    {
        throw new UnsupportedOperationException(strings[0]);
    }

    /**
     * Check if this data source supports intraday data.
     *
     * @return flag indicating intraday data available
     */
    @Override
    public boolean isIntraday()
    {
        return false;
    }

    /**
     * Check if this data source supports adjusted prices.
     *
     * @return flag indicating adjusted prices can be substituted for raw
     * (historical) prices
     */
    @Override
    public boolean isAdjustable()
    {
        return true;
    }

    /**
     * Adjust downloaded bar. This divides the open, high, low and close by
     * the adjustment ratio and multiplies the ticks by it.
     *
     * @param bar bar to be adjusted (in place)
     */
    @Override
    public void adjustBar(Bar bar)
    {
        double close = bar.getVolume();
        if (close < 0.05)
        {
            bar.setVolume(0.05);
        }
        if (!(bar.getVolume() > 0.05))
        {
            return;
        }
        double adjust = bar.getClose() / bar.getVolume();
        if (adjust == 1)
        {
            return;
        }
        bar.setOpen(bar.getOpen() / adjust);
        bar.setHigh(bar.getHigh() / adjust);
        bar.setLow(bar.getLow() / adjust);
        bar.setClose(bar.getClose() / adjust);
        bar.setTicks(Long.valueOf((long) (bar.getTicks() * adjust)));
    }

    /**
     * Get default data intervals for history feed.
     *
     * @param rectype row type to get default intervals for (ignored)
     * @return default intervals
     */
    @Override
    public Interval[] getDefaultIntervals(int rectype)
    {
        return new Interval[]{getInterval(86400), getInterval(604800)};
    }
}
