<?xml version="1.0" encoding="UTF-8"?>
<!-- pdf_report: XFDF to the Velocity template that fills the PDF form; values are written as $object calls. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
