/*
 * Builds a dialog that plots the active calibration's curve and lets the user replot it over a
 * different input range. plotAction creates the dialog, chart and controls but does not show it;
 * the caller shows it through getDialog, which returns null until plotAction has run. The chart
 * and replotAction share one series collection, so replacing the series there redraws the existing
 * chart without rebuilding it. The calibration supplies both the points, through getSeries, and
 * any plot adjustments, through modifyPlot.
 */
package com.sytaria.cyflex.applications.cal_table;

import com.sytaria.cyflex.specfiles.FieldDefinition;
import com.sytaria.cyflex.utilities.CyflexLib;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Class to handle plot and plot dialog.
 */
class CalPlot {
    private CalAbstractCalibration activeCal;
    private CalRangesField rangesField;
    private JDialog plotDialog;
    private String inputUnits;
    private String outputUnits;
    /**
     * Holds the one curve on the chart; replotAction removes index 0 and adds the new series,
     * relying on plotAction having added it first.
     */
    private XYSeriesCollection seriesCollection;

    CalPlot(CalAbstractCalibration activeCal, String inputUnits,
            String outputUnits) {
        this.activeCal = activeCal;
        this.inputUnits = inputUnits;
        this.outputUnits = outputUnits;
        rangesField = new CalRangesField();
        rangesField.setFieldDefinition(new FieldDefinition.Builder()
                .setLabel("Input Ranges").build());
        seriesCollection = new XYSeriesCollection();
    }

    void plotAction() {
        // The dialog is modal, so showing it blocks the caller until Close disposes it.
        plotDialog = new JDialog(CyflexLib.getFrame(), "Interpolation Plot", true);
        JPanel panel = new JPanel();
        plotDialog.add(panel);

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // getSeries samples 40 points starting one step above the low end: for -10000 to 10000 the
        // step is 500, so x runs from -9500 to 10000.
        seriesCollection.addSeries(activeCal.getSeries(-10000, 10000));
        JFreeChart chart = ChartFactory.createXYLineChart( "Calibration Plot",
                "Cal Table Input - " + inputUnits,
                "Cal Table Output - " + outputUnits, seriesCollection,
                PlotOrientation.VERTICAL, true, false, false);

        // A hook on the calibration; the base class leaves the plot as it is.
        activeCal.modifyPlot((XYPlot) chart.getPlot());

        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(500, 500));
        panel.add(chartPanel);
        panel.add(Box.createVerticalStrut(15));

        panel.add(Box.createVerticalStrut(15));

        Box box = Box.createHorizontalBox();
        panel.add(box);
        box.add(new JLabel("Input Ranges: "));
        // getComponent creates the ranges text fields, so it must run before setUnits and setValue
        // below, which write into those fields.
        box.add(rangesField.getComponent());
        box.add(Box.createHorizontalGlue());
        CyflexLib.setFixedHeight(box);
        CyflexLib.setFixedWidth(box);

        // Input ranges
        rangesField.setUnits(inputUnits);
        // Shows the same default range that was used for the first plot, so the fields match the
        // curve on screen.
        rangesField.setValue("-10000[" + inputUnits
            + "] 10000[" + inputUnits + "]");

        panel.add(Box.createVerticalStrut(15));
        JButton replotButton = new JButton("Replot");
        replotButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                replotAction();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                plotDialog.dispose();
            }
        });
        panel.add(CyflexLib.createSaveCancelBox(replotButton, closeButton));
        plotDialog.pack();
    }

    private void replotAction() {
        // The value has the form "low[units]   high[units]"; splitting on runs of spaces yields
        // the two tokens, and only the numeric part of each is used.
        String value = rangesField.getValue();
        String[] tokens = value.trim().split(" +");

        // Get lower value - first token 
        String[] parts = CyflexLib.parseNameUnits(tokens[0]);
        double xLow = Double.parseDouble(parts[0]);

        // Get upper value - second token 
        parts = CyflexLib.parseNameUnits(tokens[1]);
        double xHigh = Double.parseDouble(parts[0]);

        // Swapping the series in the shared collection makes the chart redraw with the new range.
        seriesCollection.removeSeries(0);
        XYSeries series = activeCal.getSeries(xLow, xHigh);
        seriesCollection.addSeries(series);
     }

    JDialog getDialog() {
        return plotDialog;
    }
}
